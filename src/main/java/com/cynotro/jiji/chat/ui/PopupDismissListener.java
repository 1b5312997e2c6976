package com.cynotro.jiji.chat.ui;

import android.view.View;

/**
 * A tap on the popup outside its items closes it.
 */
class PopupDismissListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    PopupDismissListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.dismiss();
    }
}
