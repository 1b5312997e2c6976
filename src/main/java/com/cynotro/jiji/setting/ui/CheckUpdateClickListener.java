/*
 * Handles a click on the check-update row by calling SettingActivity.checkUpdate, which passes
 * false to UpdateHelper.checkUpdate.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CheckUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkUpdate();
    }
}
