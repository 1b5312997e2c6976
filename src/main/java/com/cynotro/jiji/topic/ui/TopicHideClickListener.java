/*
 * Sends every click to the owner's comment handler; the clicked view is ignored.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class TopicHideClickListener implements View.OnClickListener {
    final TopicItemView owner;

    TopicHideClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onCommentClick();
    }
}
