/*
 * Bridges ResponseCallback to a SubscribeTopicCallback. A success body goes through the owning
 * SubscribeTopicApi's parseResponse. A failure passes only the HTTP status. Both methods do
 * nothing when the callback is null.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class SubscribeTopicCallbackAdapter implements ResponseCallback {

    final SubscribeTopicApi api;
    final SubscribeTopicApi.SubscribeTopicCallback callback;

    SubscribeTopicCallbackAdapter(SubscribeTopicApi api, SubscribeTopicApi.SubscribeTopicCallback callback) {
        this.api = api;
        this.callback = callback;
    }


    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // A malformed body comes back from parseResponse as code -1 rather than an exception,
            // so it still reaches onSuccess.
            SubscribeTopicApi.SubscribeTopicResponse response = api.parseResponse(rawResponse);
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
