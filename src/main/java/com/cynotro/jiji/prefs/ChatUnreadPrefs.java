package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

import java.util.Map;

/**
 * 聊天未读数量
 * One count per owner, topic and (toUserId, fromUserId) pair, under the key
 * owner_topic_to_from. Topic and owner totals are sums over those keys.
 */
public class ChatUnreadPrefs {

    public static final String prefName = "chat_unread_pref";
    public static final String TAG = ChatUnreadPrefs.class.getSimpleName();

    /**
     * delta is added to the count, which never drops below 0. Integer.MIN_VALUE resets it to 0.
     * A null or empty owner skips the write.
     */
    public static void changeUnread(String ownerId, String topicId, String toUserId, String fromUserId, int delta) {

        if (ownerId == null || TextUtils.isEmpty(ownerId)) {
            return;
        }

        synchronized (TAG) {
            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String key = ownerId + "_" + topicId + "_" + toUserId + "_" + fromUserId;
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

    public static void removeUnread(String ownerId, String topicId, String toUserId, String fromUserId) {
        changeUnread(ownerId, topicId, toUserId, fromUserId, Integer.MIN_VALUE);
    }

    /**
     * Sum over every pair in the topic.
     */
    public static int getTopicUnread(String ownerId, String topicId) {

        if (ownerId == null || TextUtils.isEmpty(ownerId)) {
            return 0;
        }
        return sumWithPrefix(ownerId + "_" + topicId + "_");
    }

    /**
     * Sum over every topic of the owner.
     */
    public static int getUnreadTotal(String ownerId) {

        if (ownerId == null || TextUtils.isEmpty(ownerId)) {
            return 0;
        }
        return sumWithPrefix(ownerId + "_");
    }

    public static void clearAll() {

        synchronized (TAG) {
            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            settting.edit().clear().commit();
        }
    }

    private static int sumWithPrefix(String prefix) {

        int total = 0;
        synchronized (TAG) {
            SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : settting.getAll().entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                    total += (Integer) entry.getValue();
                }
            }
        }
        return total;
    }
}
