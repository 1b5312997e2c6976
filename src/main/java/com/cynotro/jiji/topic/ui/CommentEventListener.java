/*
 * Reacts to comment events. Only an added comment whose topicId equals this screen's topic title
 * counts: it bumps the comment count, advances the update time, rebuilds the topic cache, saves
 * the topic for the current user and rebroadcasts the comment with type 2.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 更新评论消息监听
 */
class CommentEventListener implements CommentManager.CommentListener {

    final TopicDetailActivity activity;
    CommentEventListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentChanged(int type, CommentItem comment) {
        if (type == TYPE_ADDED && comment.topicId.equals(activity.topicInfo.title)) {
            ++activity.topicInfo.commentCount;
            // Math.max moves the update time to at least the current time, even when the comment's
            // pubTime is older.
            activity.topicInfo.updateTime = Math.max(comment.pubTime, System.currentTimeMillis());
            activity.topicInfo.buildCache();
            UserTopicInfoDatabase.getInstance().saveCommentTopic(
                    UserSessionManager.getInstance().getUserId(),
                    activity.topicInfo,
                    activity.topicInfo.updateTime);
            CommentManager.getInstance().notifyComment(2, comment);
        }
    }
}
