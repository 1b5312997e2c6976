package com.cynotro.jiji.prefs;

import android.text.TextUtils;

/**
 * 聊天未读数量
 * One count per owner, topic and (toUserId, fromUserId) pair, under the key
 * owner_topic_to_from. Topic and owner totals are sums over those keys.
 */
public class ChatUnreadPrefs {

    public static final String prefName = "chat_unread_pref";

    /**
     * delta is added to the count, which never drops below 0. Integer.MIN_VALUE resets it to 0.
     * A null or empty owner skips the write.
     */
    public static void changeUnread(String ownerId, String topicId, String toUserId, String fromUserId, int delta) {

        if (ownerId == null || TextUtils.isEmpty(ownerId)) {
            return;
        }

        UnreadCounts.change(prefName, ownerId + "_" + topicId + "_" + toUserId + "_" + fromUserId, delta);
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
        return UnreadCounts.sumWithPrefix(prefName, ownerId + "_" + topicId + "_");
    }

    /**
     * Sum over every topic of the owner.
     */
    public static int getUnreadTotal(String ownerId) {

        if (ownerId == null || TextUtils.isEmpty(ownerId)) {
            return 0;
        }
        return UnreadCounts.sumWithPrefix(prefName, ownerId + "_");
    }

    public static void clearAll() {
        UnreadCounts.clearAll(prefName);
    }
}
