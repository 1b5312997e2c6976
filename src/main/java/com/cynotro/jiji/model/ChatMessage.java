/*
 * Serializable chat message record with public fields and int codes for status and burn mode.
 * Messages sort by publish time through compareTo, and the copy constructor duplicates a message
 * field by field.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class ChatMessage implements Serializable, Comparable {

    private static final long serialVersionUID = 7493500883276942367L;

    public boolean isSent;
    public int status;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SENT = 1;

    public int burnType;
    public static final int BURN_NONE = 0;
    public static final int BURN_TIMED = 1;
    public static final int BURN_ONCE = 2;
    public static final int BURN_DESTROY = 3;

    public long readTime;
    /**
     * Marks readTime as not yet read, but a newly built ChatMessage holds 0 in readTime, not this
     * value.
     */
    public static final long NO_READ_TIME = -1;

    public boolean isRead;

    public int msgType;

    public boolean deleted;

    /**
     * Set on messages sent or received live in this session (not loaded from the database).
     */
    public boolean burning;

    public String chatID;
    public String topicID;

    public String fromUserID;
    public String fromUserIconUrl;

    public String toUserID;
    public String toUserIconUrl;

    public String content;
    public long pubTime;

    public ChatMessage() {
    }

    /**
     * Copies every field except deleted and burning, which stay false. All copied values are
     * primitives or Strings, so the copy shares no mutable state with the source.
     */
    public ChatMessage(ChatMessage chatMessage) {
        burnType = chatMessage.burnType;
        chatID = chatMessage.chatID;
        content = chatMessage.content;
        fromUserIconUrl = chatMessage.fromUserIconUrl;
        fromUserID = chatMessage.fromUserID;
        isRead = chatMessage.isRead;
        isSent = chatMessage.isSent;
        msgType = chatMessage.msgType;
        pubTime = chatMessage.pubTime;
        readTime = chatMessage.readTime;
        status = chatMessage.status;
        topicID = chatMessage.topicID;
        toUserIconUrl = chatMessage.toUserIconUrl;
        toUserID = chatMessage.toUserID;
    }

    /**
     * Orders by pubTime ascending: pubTime 5 against 9 gives -1, and equal times give 0. Any
     * argument that is not a ChatMessage throws ClassCastException, and null throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Object another) {
        ChatMessage message = (ChatMessage) another;
        return pubTime == message.pubTime ? 0 : pubTime > message.pubTime ? 1 : -1;
    }

    /**
     * Labels and values are joined with no separator, giving text like "chatIDc1topicIDt1...".
     */
    @Override
    public String toString() {
        return "chatID" + chatID +
                "topicID" + topicID +
                "fromUserID" + fromUserID +
                "toUserID" + toUserID +
                "isRead" + isRead +
                "content" + content +
                "pubTime" + pubTime;
    }
}
