/*
 * Applies one page of comments to the activity. The first page, when lastCommentId is "0",
 * replaces the adapter contents, and later pages append. lastCommentId then becomes the id of the
 * page's last comment, the cursor for the next request. A non-200 HTTP code, a non-zero result
 * code or onError shows the network-error toast. Every path clears isLoadingData and hides the
 * load-more footer.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.comment.ListCommentRequest;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.image.ResourceUtil;

import java.util.ArrayList;

/**
 * 评论列表加载之后回调
 */
class CommentListLoadCallback implements ListCommentRequest.ListCallback {
    final TopicDetailActivity activity;
    CommentListLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int httpCode, ListCommentRequest.ListResult result) {
        boolean hasMore;

        // It is cleared on every outcome, so the loading flag is not left set after a reply.
        activity.isLoadingData = false;

        if (httpCode == 200 && result.code == 0) {
            hasMore = !result.data.isEnd;
            ArrayList<CommentItem> commentList = result.data.comments;
            // 更新评论列表
            if (activity.lastCommentId.equals("0")) { // 第一次加载
                activity.commentAdapter.setComments(commentList);
            } else {
                activity.commentAdapter.appendComments(commentList);
            }
            int commentCount = commentList.size();
            if(commentCount > 0) {
                activity.lastCommentId = commentList.get(commentCount - 1).commentId;
            } else {
                // An empty page resets the cursor to "0", so the next load counts as a first load
                // and replaces the list.
                activity.lastCommentId = "0";
            }
        } else {
            hasMore = false;

            ToastUtil.show(ResourceUtil.getString2(R.string.error_tips_network));
        }

        // 隐藏load more
        activity.setLoadingFooter(false);
        // 更新评论数据数量
        activity.updateCommentCount();

        if (activity.commentAdapter.getCount() > 0) {
        }
    }

    @Override
    public void onError(int errCode) {
        ToastUtil.show(ResourceUtil.getString2(R.string.error_tips_network));
        activity.isLoadingData = false;

        // 隐藏load more
        activity.setLoadingFooter(false);
    }
}
