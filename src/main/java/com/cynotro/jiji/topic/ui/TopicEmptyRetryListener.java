/*
 * Handles a retry tap on the empty view: it hides the empty layout and then starts a fresh topic
 * refresh through the list layout.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.commonview.JDEmptyLayout;

/**
 * 点击重试按钮
 */
class TopicEmptyRetryListener implements JDEmptyLayout.OnRetryListener {
    final TopicListViewLayout layout;

    TopicEmptyRetryListener(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRetry() {
        layout.emptyLayout.setVisibility(View.GONE);
        layout.refreshTopics();
    }

}
