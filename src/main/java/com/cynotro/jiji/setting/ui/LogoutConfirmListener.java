/*
 * Handles the right button of the logout dialog. It dismisses the dialog, then calls
 * SettingActivity.logout, which returns early while a logout request is still pending.
 */
package com.cynotro.jiji.setting.ui;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.logout();
    }
}
