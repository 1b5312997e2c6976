/*
 * Record of one praise event on a topic or comment, with its time and praiseType code.
 */
package com.cynotro.jiji.model;

public class PraiseInfo {

    public String commentID;
    public String topicID;
    public String userID;               // 点赞的人
    public long pubTime;
    public int praiseType;
}
