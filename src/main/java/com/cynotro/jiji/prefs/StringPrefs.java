package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;

/**
 * Plain string map (image url -> local file path), in a file named after this class.
 */
public class StringPrefs {

    private static final String TAG = StringPrefs.class.getSimpleName();

    /**
     * Null when the key is not stored.
     */
    public static String getValue(String key) {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static void putValue(String key, String value) {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void remove(String key) {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear() {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }
}
