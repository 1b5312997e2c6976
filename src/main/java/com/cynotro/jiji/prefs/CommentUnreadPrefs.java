package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

import java.util.Map;

/**
 * 评论未读数量
 * One count per user and topic, under the key userId_topicId. The user total is the sum.
 */
public class CommentUnreadPrefs {

    public static final String prefName = "comment_unread_pref";
    public static final String TAG = CommentUnreadPrefs.class.getSimpleName();

    /**
     * delta is added to the count, which never drops below 0. Integer.MIN_VALUE resets it to 0.
     * A null or empty userId skips the write.
     */
    public static void changeCommentUnread(String userId, String topicId, int delta) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return;
        }

        synchronized (TAG) {
            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String key = userId + "_" + topicId;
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

    public static int getTopicCommentUnread(String userId, String topicId) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return 0;
        }

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getInt(userId + "_" + topicId, 0);
    }

    /**
     * Sum over every topic of the user.
     */
    public static int getCommentUnread(String userId) {

        int total = 0;

        if (userId != null && !TextUtils.isEmpty(userId)) {
            String prefix = userId + "_";
            synchronized (TAG) {
                SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
                for (Map.Entry<String, ?> entry : settting.getAll().entrySet()) {
                    if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                        total += (Integer) entry.getValue();
                    }
                }
            }
        }

        return total;
    }

    public static void clearAll() {

        synchronized (TAG) {
            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            settting.edit().clear().commit();
        }
    }
}
