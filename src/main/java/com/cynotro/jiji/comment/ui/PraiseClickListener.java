package com.cynotro.jiji.comment.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * Forwards a tap on the praise area to onPraiseClicked on the row. Logged-out users only see the
 * login prompt, as for topic praise.
 */
class PraiseClickListener implements View.OnClickListener {

    final CommentItemView itemView;

    PraiseClickListener(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginRequiredDialog.showLoginRequiredDialog();
        } else {
            itemView.onPraiseClicked();
        }
    }
}
