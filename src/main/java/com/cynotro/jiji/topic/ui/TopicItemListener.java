package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.Topic;

/**
 * Callbacks for a topic being changed, being praised or unpraised, or being clicked.
 */
public interface TopicItemListener {
    void onTopicChanged(Topic topic);

    void onTopicStateChanged(Topic topic, boolean praised);

    void onTopicClicked(Topic topic);
}
