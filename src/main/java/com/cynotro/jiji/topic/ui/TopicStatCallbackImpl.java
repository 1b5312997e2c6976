/*
 * Records the result of a comment complaint request as a statistics event, using the comment id
 * and reason. On success the server's result code is logged, and on error -1 is logged; the HTTP
 * code is not recorded.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.comment.ComplainRequest;
import com.cynotro.jiji.statistics.EventTracker;

class TopicStatCallbackImpl implements ComplainRequest.ComplainCallback {
    final ComplainRequest.ComplainParam params;
    final ComplainDialog owner;

    TopicStatCallbackImpl(ComplainDialog owner, ComplainRequest.ComplainParam params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(int httpCode, ComplainRequest.ComplainResult result) {
        EventTracker.trackCommentComplain(
                params.commentId, params.reason, result.code);
    }

    @Override
    public void onError(int httpCode) {
        EventTracker.trackCommentComplain(
                params.commentId, params.reason, -1);
    }

}
