/*
 * Serializable operation notice; type decides whether topicInfo or linkUrl carries the target, and
 * OperationInfoJson fills only the one that matches.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class OperationInfo implements Serializable {

    private static final long serialVersionUID = -7489346890701906198L;

    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_LINK = 1;

    public String operationID;
    public String title;
    public String content;

    public int type;
    public Topic topicInfo;
    public String linkUrl;
}
