/*
 * Tracks two flags in a preferences file named after the class: whether an opera unlock is needed,
 * and whether the alarm invite has been recorded. markOperaUnlockNeeded sets the first flag and
 * needsOperaUnlock reads it, defaulting to false.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;

public class OperaUnlockPrefs {

    private static final String needOperaUnlockKey = "need_opera_unlock";
    private static final String hasAlarmInviteKey = "has_alarm_invate";
    private static final String TAG = OperaUnlockPrefs.class.getSimpleName();

    public static void markOperaUnlockNeeded() {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(needOperaUnlockKey, true);
        editor.commit();
    }

    public static boolean needsOperaUnlock() {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(needOperaUnlockKey, false);
    }

    // 首次调用记录邀请标记, 之后调用清除解锁标记
    public static void toggleAlarmInvite() {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean hasAlarmInviteShown = prefs.getBoolean(hasAlarmInviteKey, false);
        Editor editor = prefs.edit();
        // After markOperaUnlockNeeded, the first toggle only sets the invite flag, so
        // needsOperaUnlock stays true. The second and later toggles remove the need flag, so it
        // reads false. Nothing in this class clears the invite flag.
        if (!hasAlarmInviteShown) {
            editor.putBoolean(hasAlarmInviteKey, true);
        } else {
            editor.remove(needOperaUnlockKey);
        }
        editor.commit();
    }
}
