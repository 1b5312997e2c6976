package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;

import java.util.Map;

/**
 * Unread counts kept as ints in one preference file, a key per counted thing; the rules that
 * ChatUnreadPrefs and CommentUnreadPrefs share. Each file is locked on its own preferences.
 */
class UnreadCounts {

    /**
     * delta is added to the count, which never drops below 0. Integer.MIN_VALUE resets it to 0.
     */
    static void change(String prefName, String key, int delta) {

        SharedPreferences settting = open(prefName);
        synchronized (settting) {
            Editor editor = settting.edit();
            if (delta == Integer.MIN_VALUE) {
                editor.remove(key);
            } else {
                int count = settting.getInt(key, 0) + delta;
                if (count > 0) {
                    editor.putInt(key, count);
                } else {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
    }

    static int sumWithPrefix(String prefName, String prefix) {

        int total = 0;
        SharedPreferences settting = open(prefName);
        synchronized (settting) {
            for (Map.Entry<String, ?> entry : settting.getAll().entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                    total += (Integer) entry.getValue();
                }
            }
        }
        return total;
    }

    static void clearAll(String prefName) {

        SharedPreferences settting = open(prefName);
        synchronized (settting) {
            settting.edit().clear().commit();
        }
    }

    static SharedPreferences open(String prefName) {
        return AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
