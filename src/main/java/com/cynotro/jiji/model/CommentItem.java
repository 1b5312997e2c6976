package com.cynotro.jiji.model;

import java.io.Serializable;

/**
 * One comment on a topic. Filled by CommentJson from the server, or by the poster after a
 * successful submit; travels in Intent extras, hence Serializable.
 */
public class CommentItem implements Serializable {

    private static final long serialVersionUID = 3121466738432375183L;

    public String commentId;
    public String topicId;
    public String userId;                                 // 评论者
    public String avatar;                                 // 评论者头像
    public String content;
    public long pubTime;
    public int praiseCount;
    public boolean hidden;                                // 违规内容，不显示
    public int floorNum;                                  // 楼层
    public String toCommentId;                            // 回复的评论ID
    public String toUserId;                               // 回复的用户ID
    public int status;                                    // 0 已发布
}
