/*
 * Tips bar action: it clears the bar and tells TopicNotifier listeners, with change type 7, about
 * the topic the bar held.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

class TipsBarActionListener implements View.OnClickListener {

    final PostTopicTipsBar tipsBar;

    TipsBarActionListener(PostTopicTipsBar tipsBar) {
        this.tipsBar = tipsBar;
    }

    @Override
    public void onClick(View v) {
        // The topic is read before reset() so the notification still carries it.
        Topic request = tipsBar.request;
        tipsBar.reset();
        TopicNotifier.getInstance().notifyTopicChanged(7, request);
    }
}
