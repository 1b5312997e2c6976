/*
 * Passes every click on to the owner's forward handler and ignores which view was clicked.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final TopicItemView owner;

    ForwardClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onForwardClick();
    }
}
