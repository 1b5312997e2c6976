/*
 * Opens the current topic's detail screen from the chat and records a chat-topic event with the
 * topic ID and the signed-in user's ID.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;

class TopicJumpClickListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    TopicJumpClickListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        TopicDetailActivity.startTopicDetail(activity, activity.topic);
        EventTracker.trackChatTopic(activity.topicId, UserSessionManager.getInstance().getUserId());
    }
}
