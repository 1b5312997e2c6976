package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

/**
 * Right button of the ban confirmation: closes it and sends the ban / unban request.
 */
class BanConfirmListener implements DialogInterface.OnClickListener {
    final ChatDetailActivity activity;

    BanConfirmListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.toggleBan();
    }
}
