/*
 * Handles the right button of the clear-history dialog. It dismisses the stored MessageDialog
 * first, then calls SettingActivity.clearHistory, which returns at once while a request is already
 * pending.
 */
package com.cynotro.jiji.setting.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.commonview.MessageDialog;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final MessageDialog dialog;

    ClearHistoryConfirmListener(SettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        this.activity.clearHistory();
    }
}
