/*
 * Handles the left button of the logout dialog. It dismisses the DialogInterface passed to the
 * callback and leaves the session untouched.
 */
package com.cynotro.jiji.setting.ui;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
