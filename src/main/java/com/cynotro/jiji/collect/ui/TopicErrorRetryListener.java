package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

class TopicErrorRetryListener implements JDErrorLayout.ErrorLayoutListener {
    final CollectTopicFragment fragment;

    TopicErrorRetryListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Show loading view
        fragment.stateLayout.hideError();
        fragment.stateLayout.showLoading();

        // Load topics
        fragment.loadTopics();
    }
};
