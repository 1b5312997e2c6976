/*
 * Parsed push payload. PushMessageJson requires msgType, and each of the four detail objects is
 * set only when its JSON part is present.
 */
package com.cynotro.jiji.model;

public class PushMessage {

    public int msgType;
    public String msgDesc;
    public ChatMessage chatInfo;
    public Topic topicInfo;
    public CommentItem commentInfo;
    public OperationInfo operationInfo;

    public String extra;

    /**
     * Shows only the type and the description, not the detail objects.
     */
    @Override
    public String toString() {
        return "msgType" + msgType +
                "msgDesc" + msgDesc;
    }
}
