package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.Topic;

/**
 * Callbacks for a topic being hidden, being praised or unpraised, or being clicked.
 */
public interface TopicItemListener {
    void onTopicHidden(Topic topic);

    void onTopicStateChanged(Topic topic, boolean praised);

    void onTopicClicked(Topic topic);
}
