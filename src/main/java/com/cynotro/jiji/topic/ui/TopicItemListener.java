package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.Topic;

/**
 * Callbacks for a topic being changed, changing state, or being deleted.
 */
public interface TopicItemListener {
    void onTopicChanged(Topic topic);

    void onTopicStateChanged(Topic topic, boolean favorite);

    void onTopicDeleted(Topic topic);
}
