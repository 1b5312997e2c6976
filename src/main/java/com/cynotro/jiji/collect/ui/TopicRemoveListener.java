package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.model.Topic;

class TopicRemoveListener implements CollectActionDialog.OnDeleteListener {
    final CollectTopicFragment fragment;

    TopicRemoveListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(Topic topic) {
        fragment.topics.remove(topic);
        fragment.topicsById.remove(topic.title);
        fragment.adapter.notifyDataSetChanged();
    }
};
