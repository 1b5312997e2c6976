/*
 * Bridges ResponseCallback to a QueryTopicCallback. A success body is parsed by the owning
 * QueryTopicApi into a QueryTopicResponse. A failure passes only the HTTP status. With a null
 * callback both methods return without doing anything.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class QueryTopicCallbackAdapter implements ResponseCallback {

    final QueryTopicApi api;
    final QueryTopicApi.QueryTopicCallback callback;

    QueryTopicCallbackAdapter(QueryTopicApi api, QueryTopicApi.QueryTopicCallback callback) {
        this.api = api;
        this.callback = callback;
    }


    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // A body that cannot be parsed still arrives as onSuccess, with code -1 and data.topic
            // null.
            QueryTopicApi.QueryTopicResponse response = api.parseResponse(rawResponse);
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
