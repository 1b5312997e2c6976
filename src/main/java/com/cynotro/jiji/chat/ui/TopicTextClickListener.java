package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;

/**
 * Popup item "topic": closes the popup and opens the topic of this chat, once it is known.
 */
class TopicTextClickListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    TopicTextClickListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.dismiss();
        if (activity.topic != null) {
            TopicDetailActivity.startTopicDetail(activity, activity.topic);
            EventTracker.trackChatTopic(activity.topicId, UserSessionManager.getInstance().getUserId());
        }
    }
}
