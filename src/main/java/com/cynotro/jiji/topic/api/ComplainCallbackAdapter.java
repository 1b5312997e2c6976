/*
 * Bridges the generic ResponseCallback to a ComplainCallback. On success it has the owning
 * ComplainTopicApi parse the raw body and passes the typed result on. On failure it passes only
 * the HTTP status. A null callback makes both methods do nothing, and nothing is parsed.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class ComplainCallbackAdapter implements ResponseCallback {

    final ComplainTopicApi api;
    final ComplainTopicApi.ComplainCallback callback;

    ComplainCallbackAdapter(ComplainTopicApi api, ComplainTopicApi.ComplainCallback callback) {
        this.api = api;
        this.callback = callback;
    }


    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // parseResponse does not throw on a bad body; it returns code -1, so the caller still
            // gets onSuccess and must check the code.
            ComplainTopicApi.ComplainResponse response = api.parseResponse(rawResponse);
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
