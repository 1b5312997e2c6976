/*
 * Bridges ResponseCallback to a MultiTopicCallback. A success body is parsed by the owning
 * MultiTopicApi into a MultiTopicResponse. A failure passes only the HTTP status. With a null
 * callback both methods do nothing.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class MultiTopicCallbackAdapter implements ResponseCallback {

    final MultiTopicApi api;
    final MultiTopicApi.MultiTopicCallback callback;

    MultiTopicCallbackAdapter(MultiTopicApi api, MultiTopicApi.MultiTopicCallback callback) {
        this.api = api;
        this.callback = callback;
    }


    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // Parse errors come back as code -1 with data.topics null, not as an exception, so
            // onSuccess does not by itself mean the topics arrived.
            MultiTopicApi.MultiTopicResponse response = api.parseResponse(rawResponse);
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
