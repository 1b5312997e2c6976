package com.cynotro.jiji.collect.model;

import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.user.UserSessionManager;

public class CollectUtils {

    /**
     * Key of the conversation a message belongs to: the topic plus the two users in a fixed
     * order, so a message and its reply give the same key.
     */
    public static String getKey(ChatMessage message) {
        String userA = message.fromUserID;
        String userB = message.toUserID;
        if (userA != null && userB != null && userA.compareTo(userB) > 0) {
            userA = message.toUserID;
            userB = message.fromUserID;
        }

        return message.topicID + "_" + userA + "_" + userB;
    }

    /**
     * Avatar of the chat partner: the receiver's when the current user sent the message, else
     * the sender's.
     */
    public static String getIconUrl(ChatMessage message) {
        String userId = UserSessionManager.getInstance().getUserId();
        if (userId != null && userId.equals(message.fromUserID)) {
            return message.toUserIconUrl;
        }

        return message.fromUserIconUrl;
    }
}
