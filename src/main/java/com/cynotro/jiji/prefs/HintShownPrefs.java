/*
 * Records for each user which one-off hints have been shown, in a preferences file named after the
 * class. The key joins the hint key and the current user id with an underscore, e.g. guide with
 * user 42 gives guide_42, so each user has a separate flag for each hint; an unset key reads as
 * false.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.user.UserSessionManager;

public class HintShownPrefs {

    private static final String TAG = HintShownPrefs.class.getSimpleName();

    public static boolean isHintShown(String key) {

        String uid = UserSessionManager.getInstance().getUserId();
        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(key + "_" + uid, false);
    }

    public static void setHintShown(String key) {

        String uid = UserSessionManager.getInstance().getUserId();
        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(key + "_" + uid, true);
        editor.commit();
    }
}
