package com.cynotro.jiji.prefs;

import android.text.TextUtils;

/**
 * 评论未读数量
 * One count per user and topic, under the key userId_topicId. The user total is the sum.
 */
public class CommentUnreadPrefs {

    public static final String prefName = "comment_unread_pref";

    /**
     * delta is added to the count, which never drops below 0. Integer.MIN_VALUE resets it to 0.
     * A null or empty userId skips the write.
     */
    public static void changeCommentUnread(String userId, String topicId, int delta) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return;
        }

        UnreadCounts.change(prefName, userId + "_" + topicId, delta);
    }

    public static int getTopicCommentUnread(String userId, String topicId) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return 0;
        }

        return UnreadCounts.open(prefName).getInt(userId + "_" + topicId, 0);
    }

    /**
     * Sum over every topic of the user.
     */
    public static int getCommentUnread(String userId) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return 0;
        }
        return UnreadCounts.sumWithPrefix(prefName, userId + "_");
    }

    public static void clearAll() {
        UnreadCounts.clearAll(prefName);
    }
}
