package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

class TopicChangeListener implements TopicNotifier.TopicListener {
    final CollectTopicFragment fragment;

    TopicChangeListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicRemoved(Topic topic) {
        if (fragment.topicsById.containsKey(topic.title)) {
            // Remove from map
            Topic topicContained = fragment.topicsById.get(topic.title);
            fragment.topics.remove(topicContained);
            fragment.topicsById.remove(topic.title);

            // Notify data set change
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicChanged(int action, Topic topic) {

    }

    @Override
    public void onTopicFieldChanged(int listType, Topic topic) {
        if (fragment.topicsById.containsKey(topic.title)) {
            // Update topic item
            Topic topicContained = fragment.topicsById.get(topic.title);
            topicContained.copyFrom(topic);

            // Notify data set change
            fragment.adapter.notifyDataSetChanged();
        }
    }
};
