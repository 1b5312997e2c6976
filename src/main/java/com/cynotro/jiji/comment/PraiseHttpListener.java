/*
 * Connects the network layer's ResponseCallback to a PraiseCallback, parsing a successful body
 * into a PraiseResult through the owning PraiseRequest and forwarding failures as a bare status
 * code.
 */
package com.cynotro.jiji.comment;

import com.cynotro.common.net.ResponseCallback;

/**
 * http网络监听器，监听网络响应
 */
class PraiseHttpListener implements ResponseCallback {

    final PraiseRequest owner;

    final PraiseRequest.PraiseCallback callback;

    PraiseHttpListener(final PraiseRequest owner, final PraiseRequest.PraiseCallback callback) {
        this.owner = owner;

        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String result) {

        // Parsing is skipped entirely when there is no callback to receive the result.
        if (null != callback) {
            PraiseRequest.PraiseResult praiseResult = owner.parseResult(result);

            callback.onSuccess(statusCode, praiseResult);
        }

    }

    @Override
    public void onFailure(int statusCode) {

        if (null != callback) {
            callback.onError(statusCode);
        }
    }
}
