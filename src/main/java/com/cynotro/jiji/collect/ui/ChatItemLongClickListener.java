/*
 * Opens the row's operation menu on a long press. It returns true, so the press is consumed and no
 * click follows it.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class ChatItemLongClickListener implements View.OnLongClickListener {

    final ChatCollectItemView owner;

    ChatItemLongClickListener(ChatCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showOperationDialog();
        return true;
    }
}
