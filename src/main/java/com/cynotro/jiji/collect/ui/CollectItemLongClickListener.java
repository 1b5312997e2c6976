package com.cynotro.jiji.collect.ui;

import android.view.View;

class CollectItemLongClickListener implements View.OnLongClickListener {

    final CollectItemView owner;

    CollectItemLongClickListener(CollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemLongClick(owner.item);
        }
        return true;
    }
}
