/*
 * Forwards a click to TopicItemView.onCommentClick, which passes the bound topic to any registered
 * listener.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class ContentClickListener implements View.OnClickListener {

    final TopicItemView topicItemView;

    ContentClickListener(TopicItemView topicItemView) {

        this.topicItemView = topicItemView;
    }

    @Override
    public void onClick(View v) {

        topicItemView.onCommentClick();
    }

}
