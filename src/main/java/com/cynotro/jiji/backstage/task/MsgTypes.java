/*
 * Maps message paths of the form jiji/<kind>/... to the integer type constants below, and extracts
 * a path's last segment. Both methods read a path by splitting it on '/'.
 */
package com.cynotro.jiji.backstage.task;

public class MsgTypes {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_PRAISE = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_CHAT = 3;
    public static final int TYPE_OPERATION = 4;

    public static final String PATH_COMMENT = "comment";
    public static final String PATH_PRAISE = "praise";
    public static final String PATH_TOPIC = "topic";
    public static final String PATH_CHAT = "chat";
    public static final String PATH_OPERATION = "operation";

    /**
     * Returns null for any path starting with jiji/operation, otherwise the text after the last
     * '/'. For example, jiji/comment/42 gives 42. A path without '/' is returned whole, and a null
     * path throws.
     */
    public static String getLastSegment(String msgPath) {
        String result = null;

        if (msgPath.startsWith("jiji/operation")) {
            result = null;
        } else {
            String[] segment = msgPath.split("/");
            result = segment[segment.length-1];
        }

        return result;
    }

    /**
     * Only the second segment decides the type. For example, jiji/praise/7 gives 1, while a bare
     * jiji, a null path or an unknown kind such as jiji/other gives TYPE_NONE.
     */
    public static int getTypeFromPath(String path) {
        int type = MsgTypes.TYPE_NONE;

        if (null != path && path.startsWith("jiji")) {
            String[] segment = path.split("/");
            if (segment.length > 1) {
                String msgType = segment[1];
                if (msgType.equals(PATH_COMMENT)) {
                    type = MsgTypes.TYPE_COMMENT;
                } else if (msgType.equals(PATH_CHAT)) {
                    type = MsgTypes.TYPE_CHAT;
                } else if (msgType.equals(PATH_TOPIC)) {
                    type = MsgTypes.TYPE_TOPIC;
                } else if (msgType.equals(PATH_PRAISE)) {
                    type = MsgTypes.TYPE_PRAISE;
                } else if (msgType.equals(PATH_OPERATION)) {
                    type = MsgTypes.TYPE_OPERATION;
                }
            }
        }

        return type;
    }
}
