package com.cynotro.jiji.model;

import java.io.Serializable;

/**
 * One conversation (topic + the user pair) as kept in the chat index table; "my" is the owner of
 * the local database.
 */
public class ChatIndexInfo implements Serializable {

    private static final long serialVersionUID = -2236504129087713561L;

    public String topicID;
    public String myUserID;
    public String myUserIconUrl;
    public String otherUserID;
    public String otherUserIconUrl;
    public int unreadCnt;                                 // 未读消息数
    public long lastMsgTime;                              // 最后一条消息的时间
    public String lastChatID;                             // 最后一条消息的ID
}
