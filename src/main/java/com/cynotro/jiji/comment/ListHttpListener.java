/*
 * Adapts the network layer's ResponseCallback to a ListCallback, parsing a successful body into a
 * ListResult through the owning ListCommentRequest and passing failures on as a status code only.
 */
package com.cynotro.jiji.comment;

import com.cynotro.common.net.ResponseCallback;

/**
 * http网络监听器，监听网络响应
 */
class ListHttpListener implements ResponseCallback {

    final ListCommentRequest owner;

    final ListCommentRequest.ListCallback callback;

    ListHttpListener(final ListCommentRequest owner, final ListCommentRequest.ListCallback callback) {
        this.owner = owner;

        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String result) {

        // Without a callback the body is left unparsed, since no one would receive the result.
        if (null != callback) {
            ListCommentRequest.ListResult listResult = owner.parseResult(result);

            callback.onSuccess(statusCode, listResult);
        }

    }

    @Override
    public void onFailure(int statusCode) {

        if (null != callback) {
            callback.onError(statusCode);
        }
    }
}
