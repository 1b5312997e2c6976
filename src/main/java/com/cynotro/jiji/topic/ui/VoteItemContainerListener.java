/*
 * Adapts the vote container's click callback so that any click on it calls the owner's comment
 * handler.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.vote.ui.VoteItemContainer;

class VoteItemContainerListener implements VoteItemContainer.ClickListener {
    final TopicItemView owner;

    VoteItemContainerListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onCommentClick();
    }
}
