/*
 * Bridges ResponseCallback to a PraiseTopicCallback. A success body is parsed by the owning
 * PraiseTopicApi. A failure passes only the HTTP status. When the callback is null, neither method
 * does anything and nothing is parsed.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class PraiseTopicCallbackAdapter implements ResponseCallback {

    final PraiseTopicApi api;
    final PraiseTopicApi.PraiseTopicCallback callback;

    PraiseTopicCallbackAdapter(PraiseTopicApi api, PraiseTopicApi.PraiseTopicCallback callback) {
        this.api = api;
        this.callback = callback;
    }


    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // A body that cannot be parsed still arrives here as onSuccess, with code -1.
            PraiseTopicApi.PraiseTopicResponse response = api.parseResponse(rawResponse);
            callback.onSuccess(httpStatus, response);
        }
    }

    @Override
    public void onFailure(int httpStatus) {
        if (callback != null) {
            callback.onFailure(httpStatus);
        }
    }
}
