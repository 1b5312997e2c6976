package com.cynotro.jiji.comment.ui;

import android.view.View;

/**
 * Forwards a tap on the praise area to onPraiseClicked on the row.
 */
class PraiseClickListener implements View.OnClickListener {

    final CommentItemView itemView;

    PraiseClickListener(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.onPraiseClicked();
    }
}
