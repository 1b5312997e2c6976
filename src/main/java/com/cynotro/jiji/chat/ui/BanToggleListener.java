package com.cynotro.jiji.chat.ui;

import android.view.View;

/**
 * Popup item "ban" / "cancel ban": closes the popup and asks for confirmation.
 */
class BanToggleListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    BanToggleListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.dismiss();
        activity.showBanConfirm();
    }
}
