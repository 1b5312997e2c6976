package com.cynotro.jiji.collect.model;

import com.cynotro.jiji.model.ChatMessage;

/**
 * One conversation row: the last message of a topic chat between two users, with its unread
 * state. key is the same for both directions of the conversation.
 */
public class CollectItem {

    public ChatMessage message;

    public String key;

    /**
     * Text shown instead of the message content; null shows the message itself.
     */
    public String title;

    public boolean unread;

    public int unreadCount;

    public CollectItem(ChatMessage message) {
        this.message = message;
        this.key = CollectUtils.getKey(message);
    }
}
