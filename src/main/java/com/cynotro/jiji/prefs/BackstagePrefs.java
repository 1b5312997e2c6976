package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 后台进程保存的登录信息
 */
public class BackstagePrefs {

    private static final String prefName = "BackstageSetting";

    /**
     * The user id saved by saveLogin, or null when none is saved.
     */
    public static String getLoginUserId(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getString("loginToken", null);
    }

    /**
     * Time of the last saveLogin, 0 when none.
     */
    public static long getLoginTime(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getLong("loginTime", 0);
    }

    /**
     * Stores the user id together with the current time.
     */
    public static void saveLogin(Context context, String userId) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putString("loginToken", userId);
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.commit();
    }
}
