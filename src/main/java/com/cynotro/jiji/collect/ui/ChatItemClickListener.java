/*
 * Passes a tap on a chat row to the row's listener, together with the item from the last bind.
 * Does nothing when no listener has been set.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener {

    final ChatCollectItemView owner;

    ChatItemClickListener(ChatCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(owner.item);
        }
    }
}
