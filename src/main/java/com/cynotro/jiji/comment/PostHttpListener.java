/*
 * Adapts the network layer's ResponseCallback to a PostCallback, parsing a successful body into a
 * PostResult through the owning PostCommentRequest and forwarding failures as a status code alone.
 */
package com.cynotro.jiji.comment;

import com.cynotro.common.net.ResponseCallback;

/**
 * http网络监听器，监听网络响应
 */
class PostHttpListener implements ResponseCallback {

    final PostCommentRequest owner;

    final PostCommentRequest.PostCallback callback;

    PostHttpListener(final PostCommentRequest owner, final PostCommentRequest.PostCallback callback) {
        this.owner = owner;

        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String result) {

        // With no callback the body is never parsed, since nothing would receive the result.
        if (null != callback) {
            PostCommentRequest.PostResult postResult = owner.parseResult(result);

            callback.onSuccess(statusCode, postResult);
        }

    }

    @Override
    public void onFailure(int statusCode) {

        if (null != callback) {
            callback.onError(statusCode);
        }
    }
}
