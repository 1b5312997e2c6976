/*
 * Passes a click on the container to the container's own click listener if one is set, and does
 * nothing when that listener is null.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

class ItemContainerClickListener implements View.OnClickListener {
    final VoteItemContainer container;

    ItemContainerClickListener(VoteItemContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        if (container.clickListener != null) {
            container.clickListener.onClick(view);
        }
    }
}
