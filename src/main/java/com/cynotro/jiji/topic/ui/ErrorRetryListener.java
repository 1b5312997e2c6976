package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

/**
 * 点击重试
 */
class ErrorRetryListener implements JDErrorLayout.ErrorLayoutListener {
    final TopicDetailActivity activity;
    ErrorRetryListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // A reload happens only while the topic is still unknown, with the loading layout shown
        // again meanwhile. The error layout is hidden either way.
        activity.hideErrorLayout();
        if (null == activity.topicInfo) {
            activity.fetchTopicById(activity.topicId);
            activity.showLoadingLayout();
        }
    }
}
