/*
 * Handles the left button of the clear-history dialog. It dismisses the MessageDialog it was built
 * with, not the DialogInterface that the callback receives, so no request is sent.
 */
package com.cynotro.jiji.setting.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.commonview.MessageDialog;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final MessageDialog dialog;

    ClearHistoryCancelListener(SettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
