/*
 * Keeps two values for each user in the system_notify_pref preferences file: an unread
 * notification count and a has-read flag. Each key is a prefix followed directly by the user id
 * with no separator, e.g. key_unread_notify plus 42 gives key_unread_notify42. A null or empty
 * user id makes every call do nothing: reads return 0 or false and writes store nothing.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

/**
 * 通知未读消息
 */
public class NotifyPrefs {

    /**
     * These constants are public, so other code can open the same file or build the same keys.
     */
    public static final String prefName = "system_notify_pref";
    public static final String unreadKeyPrefix = "key_unread_notify";
    public static final String hasReadKeyPrefix = "key_has_read_notify_count";
    public static final String TAG = NotifyPrefs.class.getSimpleName();

    public static int getUnreadNotifyCount(String userId) {

        int count = 0;

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // A user with no stored count reads as 0.
            count = settting.getInt(unreadKeyPrefix + userId, 0);
        }

        return count;
    }

    public static void setUnreadNotifyCount(String userId, int count) {

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            String key = unreadKeyPrefix + userId;

            Editor editor = settting.edit();
            editor.putInt(key, count);
            editor.commit();
        }
    }

    public static boolean hasReadNotify(String userId) {

        boolean hasReadNotify = false;

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // A user whose flag was never set reads as not yet read.
            hasReadNotify = settting.getBoolean(hasReadKeyPrefix + userId, false);
        }

        return hasReadNotify;
    }

    public static void setHasReadNotify(String userId, boolean hasRead) {

        if (userId != null && !TextUtils.isEmpty(userId)) {

            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            String key = hasReadKeyPrefix + userId;

            Editor editor = settting.edit();
            editor.putBoolean(key, hasRead);
            editor.commit();
        }
    }
}
