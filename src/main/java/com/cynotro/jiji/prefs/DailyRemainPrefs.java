package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每日剩余次数
 * The count belongs to the day it was written on; on a new day it starts again from 0.
 */
public class DailyRemainPrefs {

    private static final String remainKey = "remain";
    private static final String dayKey = "day";
    private static final String TAG = DailyRemainPrefs.class.getSimpleName();

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Today's remaining count, read under the lock by the two writers below.
     */
    private static int currentRemain(SharedPreferences prefs) {
        if (!today().equals(prefs.getString(dayKey, null))) {
            return 0;
        }
        return prefs.getInt(remainKey, 0);
    }

    public static void addRewordCount(int count) {

        synchronized (TAG) {
            SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
            int remain = currentRemain(prefs) + count;
            Editor editor = prefs.edit();
            editor.putString(dayKey, today());
            editor.putInt(remainKey, Math.max(remain, 0));
            editor.commit();
        }
    }

    /**
     * Uses up one; the count does not go below 0.
     */
    public static void consumeRemain() {

        synchronized (TAG) {
            SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
            int remain = currentRemain(prefs) - 1;
            Editor editor = prefs.edit();
            editor.putString(dayKey, today());
            editor.putInt(remainKey, Math.max(remain, 0));
            editor.commit();
        }
    }
}
