/*
 * Relays a row tap to the row's action listener with its floor and comment; nothing happens until
 * both listener and comment are set.
 */
package com.cynotro.jiji.comment.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final CommentItemView itemView;

    ItemClickListener(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.listener != null &&
                itemView.comment != null) {
            itemView.listener.onItemClick(itemView.floor, itemView.comment);
        }
    }
}
