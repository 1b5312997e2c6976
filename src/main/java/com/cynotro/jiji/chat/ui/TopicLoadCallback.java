/*
 * Handles the reply to a topic lookup for the chat screen. A matching first topic is saved to the
 * local topic database, stored on the activity with its owner flag, and announced to the handler
 * as code 3. Every other outcome, a failure included, calls reload.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.api.MultiTopicApi;

import java.util.ArrayList;

class TopicLoadCallback implements MultiTopicApi.MultiTopicCallback {
    final ChatDetailActivity activity;
    final String targetId;

    TopicLoadCallback(ChatDetailActivity outer, String tId) {
        activity = outer;
        targetId = tId;
    }

    @Override
    public void onSuccess(int statusCode, MultiTopicApi.MultiTopicResponse response) {
        if (statusCode == 200 && response.code == 0) {
            ArrayList<Topic> topics = response.data.topics;
            if (!topics.isEmpty()) {
                Topic topic = topics.get(0);
                // Only the first topic is checked; it matches when its title equals the requested
                // ID.
                if (topic.title.equals(targetId)) {
                    UserTopicInfoDatabase.getInstance().saveChatTopic(activity.ownUserId, topic, topic.updateTime);
                    activity.topic = topic;
                    // The user owns the topic when the topic's tag equals the user's own ID.
                    activity.isOwner = activity.topic.tag.equals(activity.ownUserId);
                    // The signal is sent only after topic and isOwner are set, so code 3 handling
                    // sees both.
                    activity.handler.sendEmptyMessage(3);
                } else {
                    activity.reload();
                }
            } else {
                activity.reload();
            }
        } else {
            activity.reload();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        activity.reload();
    }
}
