/*
 * Handles a click on the logout row by showing the confirmation dialog; logout itself waits for
 * that dialog's confirm button.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showLogoutDialog();
    }

}
