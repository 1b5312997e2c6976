/*
 * Sends every click to the owner's comment handler, whichever view was clicked.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class TopicCloseClickListener implements View.OnClickListener {
    final TopicItemView owner;

    TopicCloseClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onCommentClick();
    }
}
