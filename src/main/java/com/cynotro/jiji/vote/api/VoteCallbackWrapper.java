/*
 * Adapts the network callback to a VoteCallback: a successful body is parsed by
 * api.parseVoteResponse and passed to onResult, and a failure passes its HTTP code on; a null
 * callback means nothing is parsed.
 */
package com.cynotro.jiji.vote.api;

import com.cynotro.common.net.ResponseCallback;

class VoteCallbackWrapper implements ResponseCallback {

    final VoteApi api;
    final VoteApi.VoteCallback callback;

    VoteCallbackWrapper(VoteApi api, VoteApi.VoteCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpCode, String content) {

        if (callback != null) {
            VoteApi.VoteResult response = api.parseVoteResponse(content);

            callback.onResult(httpCode, response);
        }
    }

    @Override
    public void onFailure(int httpCode) {

        if (callback != null) {
            callback.onFailure(httpCode);
        }
    }
}
