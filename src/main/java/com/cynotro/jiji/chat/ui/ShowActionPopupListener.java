package com.cynotro.jiji.chat.ui;

import android.view.View;

/**
 * Title bar right button: shows or hides the action popup.
 */
class ShowActionPopupListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    ShowActionPopupListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.showActionPopup();
    }
}
