package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

/**
 * 活动通知
 */
public class ActivityNotifyPrefs {

    public static final String prefName = "activity_notify_pref";
    public static final String notifiedKeyPrefix = "key_activity_notified";
    public static final String activityIdKeyPrefix = "key_activity_id";
    public static final String TAG = ActivityNotifyPrefs.class.getSimpleName();

    /**
     * A null or empty userId reads as false without touching storage.
     */
    public static boolean isActivityNotified(String userId) {

        boolean notified = false;

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            notified = settting.getBoolean(notifiedKeyPrefix + userId, false);
        }

        return notified;
    }

    public static void setActivityNotified(String userId, boolean notified) {

        // A null or empty userId skips the write.
        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            Editor editor = settting.edit();
            editor.putBoolean(notifiedKeyPrefix + userId, notified);
            editor.commit();
        }
    }

    /**
     * The id of the last activity seen, 0 when none (or no user).
     */
    public static int getActivityId(String userId) {

        int id = 0;

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            id = settting.getInt(activityIdKeyPrefix + userId, 0);
        }

        return id;
    }

    public static void setActivityId(String userId, int activityId) {

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            Editor editor = settting.edit();
            editor.putInt(activityIdKeyPrefix + userId, activityId);
            editor.commit();
        }
    }
}
