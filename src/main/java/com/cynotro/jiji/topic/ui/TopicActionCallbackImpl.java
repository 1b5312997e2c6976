/*
 * Records the result of a topic complaint request as a statistics event, using the topic id and
 * reason from the request params. A response logs the server's result code, and a failed request
 * logs -1.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.api.ComplainTopicApi;

class TopicActionCallbackImpl implements ComplainTopicApi.ComplainCallback {
    final ComplainTopicApi.ComplainParams params;
    final ComplainDialog owner;

    TopicActionCallbackImpl(ComplainDialog owner, ComplainTopicApi.ComplainParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(int httpCode, ComplainTopicApi.ComplainResponse response) {
        EventTracker.trackTopicComplain(
                params.topicId, params.reason, response.code);
    }

    @Override
    public void onFailure(int httpCode) {
        // -1 marks a request that got no response body; the HTTP code itself is not recorded.
        EventTracker.trackTopicComplain(
                params.topicId, params.reason, -1);
    }

}
