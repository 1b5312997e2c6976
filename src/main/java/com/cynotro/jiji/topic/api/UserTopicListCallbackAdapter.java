/*
 * Bridges ResponseCallback to a UserTopicListCallback. A success body is parsed by the owning
 * UserTopicListApi through its package-private parseResponse. A failure passes only the HTTP
 * status. Both methods do nothing when the callback is null.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.common.net.ResponseCallback;

class UserTopicListCallbackAdapter implements ResponseCallback {

    final UserTopicListApi api;
    final UserTopicListApi.UserTopicListCallback callback;

    UserTopicListCallbackAdapter(UserTopicListApi api, UserTopicListApi.UserTopicListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (callback != null) {
            // A body that fails to parse still arrives through onSuccess, with code CODE_ERROR and
            // possibly some topics already added.
            UserTopicListApi.UserTopicListResponse response = api.parseResponse(rawResponse);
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
