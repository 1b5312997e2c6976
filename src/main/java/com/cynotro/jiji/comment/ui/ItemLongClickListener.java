/*
 * Relays a long press on a row to its action listener with floor and comment. The press counts as
 * consumed only when that listener was actually called.
 */
package com.cynotro.jiji.comment.ui;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final CommentItemView itemView;

    ItemLongClickListener(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.listener != null &&
                itemView.comment != null) {
            itemView.listener.onItemLongClick(itemView.floor, itemView.comment);
            return true;
        }

        return false;
    }
}
