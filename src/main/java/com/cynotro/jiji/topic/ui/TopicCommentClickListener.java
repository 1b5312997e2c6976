/*
 * Sends every click to the owner's comment handler, whichever view received it.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class TopicCommentClickListener implements View.OnClickListener {
    final TopicItemView owner;

    TopicCommentClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onCommentClick();
    }
}
