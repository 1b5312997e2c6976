package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.model.Topic;

class TopicItemListener implements CollectItemView.OnItemActionListener {
    final CollectTopicFragment fragment;

    TopicItemListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Topic topic) {
        // Open topic detail
        fragment.openTopicDetail(topic);
    }

    @Override
    public void onItemLongClick(Topic topic) {
        // Long click
        fragment.showTopicMenu(topic);
    }
};
