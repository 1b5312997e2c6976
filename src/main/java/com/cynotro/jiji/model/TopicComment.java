package com.cynotro.jiji.model;

/**
 * One action a visitor took on a topic, as listed by the operation API: a praise or a comment.
 */
public class TopicComment {

    public int optType;                                   // 0 赞, 1 评论
    public boolean isBan;
    public CommentItem comment;                           // set when optType is 1
    public PraiseInfo praiseInfo;                         // set when optType is 0
}
