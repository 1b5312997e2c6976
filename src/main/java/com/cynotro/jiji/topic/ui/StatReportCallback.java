/*
 * Reports the outcome of a praise request to event tracking, using the topic id and praise flag
 * from the request parameters. Nothing in the UI changes here.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.api.PraiseTopicApi;

class StatReportCallback implements PraiseTopicApi.PraiseTopicCallback {
    final TopicItemView owner;
    final PraiseTopicApi.PraiseTopicParams params;

    StatReportCallback(TopicItemView owner, PraiseTopicApi.PraiseTopicParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(int httpStatus, PraiseTopicApi.PraiseTopicResponse response) {
        EventTracker.trackTopicPraise(params.topicId, params.praised, response.code);
    }

    @Override
    public void onFailure(int httpStatus) {
        // A failed request is tracked with -1 in place of a server code.
        EventTracker.trackTopicPraise(params.topicId, params.praised, -1);
    }
}
