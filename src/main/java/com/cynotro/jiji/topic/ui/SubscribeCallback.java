/*
 * Handles the reply to a subscribe or unsubscribe request for the owner's topic. Every reply is
 * first reported to event tracking, with the server code, or with -1 when the request failed. Only
 * a zero code goes on to update local state and show the matching success toast.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.prefs.TopicSubscribePrefs;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.api.SubscribeTopicApi;

class SubscribeCallback implements SubscribeTopicApi.SubscribeTopicCallback {
    final TopicItemView owner;
    final SubscribeTopicApi.SubscribeTopicParams params;

    SubscribeCallback(TopicItemView owner, SubscribeTopicApi.SubscribeTopicParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onSuccess(int httpStatus, SubscribeTopicApi.SubscribeTopicResponse response) {
        // Only code 0 saves the subscribed state locally, stores the topic for this user and shows
        // a success toast. Other codes show a generic error and change nothing.
        EventTracker.trackTopicSubscribe(params.topicId, params.subscribed, response.code);

        if (response.code != 0) {
            ToastUtil.show(R.string.error_tips_unknow);
            return;
        }

        // Local state is keyed by the current user id and the owner's topic title, not by the
        // topic id in the request.
        TopicSubscribePrefs.setSubscribed(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), owner.topic.title, params.subscribed);
        UserTopicInfoDatabase.getInstance().saveCommentTopic(UserSessionManager.getInstance().getUserId(), owner.topic, owner.topic.updateTime);

        if (params.subscribed) {
            ToastUtil.show(R.string.topic_action_tips_subscribe_success);
        } else {
            ToastUtil.show(R.string.topic_action_tips_unsubscribe_success);
        }
    }

    @Override
    public void onFailure(int httpStatus) {
        // A failure leaves the stored subscription state as it was.
        EventTracker.trackTopicSubscribe(params.topicId, params.subscribed, -1);

        ToastUtil.show(R.string.error_tips_unknow);
    }
}
