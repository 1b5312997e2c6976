/*
 * Reloads whatever the chat screen still lacks when the error layout asks for a retry, then
 * switches back to the content views.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

class ChatErrorRetryListener implements JDErrorLayout.ErrorLayoutListener {
    final ChatDetailActivity activity;

    ChatErrorRetryListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onRetry() {
        // Topic detail is loaded only once a topic is held.
        if (activity.topic == null) {
            activity.loadTopicInfo(activity.topicId);
        } else if (activity.topicComments == null) {
            activity.loadTopicDetail();
        }
        activity.showContentView();
        activity.showCommonView();
    }
}
