package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

/**
 * Left button of the ban confirmation: just closes it.
 */
class BanCancelListener implements DialogInterface.OnClickListener {
    final ChatDetailActivity activity;

    BanCancelListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
