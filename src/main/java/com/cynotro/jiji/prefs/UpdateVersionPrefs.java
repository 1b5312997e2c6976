package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 忽略的升级版本
 */
public class UpdateVersionPrefs {

    private static final String prefName = "UpdateVersionSetting";

    /**
     * Only the last ignored version code is kept.
     */
    public static void markVersionIgnored(Context context, int versionCode) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putInt("ignoredVersionCode", versionCode);
        editor.commit();
    }

    public static boolean isVersionIgnored(Context context, int versionCode) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getInt("ignoredVersionCode", -1) == versionCode;
    }
}
