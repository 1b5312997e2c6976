/*
 * Bridges ResponseCallback to a TopicListCallback. A success body is parsed by the owning
 * TopicListApi. A failure passes only the HTTP status. Both do nothing when the callback is null,
 * so the body is then never parsed.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class TopicListCallbackAdapter implements ResponseCallback {

    final TopicListApi api;
    final TopicListApi.TopicListCallback callback;

    TopicListCallbackAdapter(TopicListApi api, TopicListApi.TopicListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // A body that fails to parse still arrives through onSuccess, with code -1, a possibly
            // partial topic list and rawJson null.
            TopicListApi.TopicListResponse response = api.parseResponse(rawResponse);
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
