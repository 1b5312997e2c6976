/*
 * Handles the server's reply to posting a comment. Every outcome goes to the event tracker with
 * the draft's topic id, the owner flag and the content length, and every outcome ends the posting
 * state. On code 0 the comment is built locally from the draft and the response, appended and
 * scrolled to. The topic's count and update time are then refreshed, saved and broadcast. Codes
 * 100, 300 and 301 each show their own toast, and any other code shows the generic failure toast.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.comment.PostCommentRequest;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;

import java.util.ArrayList;

/**
 * 发表评论
 */
class CommentSubmitCallback implements PostCommentRequest.PostCallback {
    final TopicDetailActivity activity;
    final PostCommentRequest.PostParam draft;
    CommentSubmitCallback(TopicDetailActivity activity, PostCommentRequest.PostParam draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void onSuccess(int httpCode, PostCommentRequest.PostResult result) {
        // This is tracked before the branch, so failed posts are counted too. onError reports the
        // code as -1.
        EventTracker.trackCommentPost(draft.topicId, activity.isOwner,
                                      draft.content.length(), result.code);
        if (result.code == 0) {
            activity.showPostingState(false);
            // The editor is cleared only on success, so after a failure the draft stays for
            // another try.
            activity.commentEdit.setText("");
            // 更新列表
            CommentItem commentItem = new CommentItem();
            // The item takes the id, target user, avatar and time from the server, but the content
            // from the local draft. Status is set to 0.
            commentItem.commentId = result.data.commentId;
            commentItem.topicId = activity.topicInfo.title;
            commentItem.userId = UserSessionManager.getInstance().getUserId();
            commentItem.toUserId = result.data.toUserId;
            commentItem.avatar = result.data.iconUrl;
            commentItem.content = draft.content;
            commentItem.pubTime = result.data.pubTime;
            commentItem.status = 0;

            ArrayList<CommentItem> commentList = new ArrayList<>();
            commentList.add(commentItem);
            activity.commentAdapter.appendComments(commentList);

            activity.setLoadingFooter(false);
            // count - 1 is the adapter's last position. For example, with 5 items the list selects
            // 4, the comment just appended.
            int count = activity.commentAdapter.getCount();
            int index = count - 1;
            activity.commentList.setSelection(index);

            // 更新评论数据
            ++activity.topicInfo.commentCount;
            // headerView may be null, and then only the stored count changes.
            if (null != activity.headerView) {
                activity.headerView.bindTopic(activity.topicInfo);
            }

            // The update time only moves forward: a pubTime older than the stored time leaves it
            // unchanged.
            activity.topicInfo.updateTime = activity.topicInfo.updateTime < commentItem.pubTime
                    ? commentItem.pubTime
                    : activity.topicInfo.updateTime;
            activity.topicInfo.buildCache();
            TopicNotifier.getInstance().notifyTopicFieldChanged(1, activity.topicInfo);
            UserTopicInfoDatabase.getInstance().saveCommentTopic(
                    UserSessionManager.getInstance().getUserId(),
                    activity.topicInfo,
                    activity.topicInfo.updateTime
            );

            // Broadcast with type 2 after the local save, the same type CommentEventListener uses
            // when it rebroadcasts an added comment.
            CommentManager.getInstance().notifyComment(2, commentItem);
        } else if (result.code == 100){
            activity.showPostingState(false);
            ToastUtil.show(R.string.comment_tips_verifier_fail);
        } else if (result.code == 300){
            activity.showPostingState(false);
            ToastUtil.show(R.string.comment_tips_locked_fail);
        } else if (result.code == 301){
            activity.showPostingState(false);
            ToastUtil.show(R.string.comment_tips_banned_fail);
        } else {
            activity.showPostingState(false);
            ToastUtil.show(R.string.comment_tips_post_failed);
        }
    }

    @Override
    public void onError(int errCode) {
        EventTracker.trackCommentPost(draft.topicId, activity.isOwner,
                                      draft.content.length(), -1);
        activity.showPostingState(false);
        ToastUtil.show(R.string.comment_tips_post_failed);
    }
}
