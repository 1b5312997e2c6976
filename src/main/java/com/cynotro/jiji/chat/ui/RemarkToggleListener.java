package com.cynotro.jiji.chat.ui;

import android.view.View;

/**
 * Popup item "remark": closes the popup and shows or hides the remark editor.
 */
class RemarkToggleListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    RemarkToggleListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.dismiss();
        activity.toggleRemarkView();
    }
}
