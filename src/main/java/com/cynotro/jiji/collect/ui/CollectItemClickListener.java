/*
 * Passes a tap on a topic row to the row's listener, together with the topic from the last bind.
 * Without a listener the tap is ignored.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class CollectItemClickListener implements View.OnClickListener {

    final CollectItemView owner;

    CollectItemClickListener(CollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(owner.item);
        }
    }
}
