/*
 * Receives the outcome of a comment praise request and only reports it to event tracking, with the
 * comment id and the requested state; the row's optimistic change stays as it is.
 */
package com.cynotro.jiji.comment.ui;

import com.cynotro.jiji.comment.PraiseRequest;
import com.cynotro.jiji.statistics.EventTracker;

class PraiseResultListener implements PraiseRequest.PraiseCallback {

    final PraiseRequest.PraiseParam request;
    final CommentItemView itemView;

    PraiseResultListener(CommentItemView itemView, PraiseRequest.PraiseParam params) {
        this.itemView = itemView;
        this.request = params;
    }

    @Override
    public void onSuccess(int statusCode, PraiseRequest.PraiseResult result) {
        EventTracker.trackCommentPraise(request.commentId, request.set, result.code);
    }

    @Override
    public void onError(int statusCode) {
        // Errors are tracked with -1 in place of a server result code.
        EventTracker.trackCommentPraise(request.commentId, request.set, -1);
    }
}
