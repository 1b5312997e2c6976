/*
 * Test double for the subscribe call. When any message reaches it, it ignores the message and
 * reports an HTTP 200 success with code 0 to the callback, if there is one.
 */
package com.cynotro.jiji.topic.api;

import android.os.Handler;
import android.os.Message;

class MockSubscribeHandler extends Handler {
    final SubscribeTopicApi api;
    final SubscribeTopicApi.SubscribeTopicCallback callback;

    MockSubscribeHandler(SubscribeTopicApi api, SubscribeTopicApi.SubscribeTopicCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        SubscribeTopicApi.SubscribeTopicResponse response = new SubscribeTopicApi.SubscribeTopicResponse();
        // message stays null, since only the code is filled in.
        response.code = 0;

        if (callback != null) {
            callback.onSuccess(200, response);
        }
    }
}
