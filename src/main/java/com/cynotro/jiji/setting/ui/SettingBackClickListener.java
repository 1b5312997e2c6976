/*
 * Handles the back button on the settings screen's title bar; finishing the activity returns to
 * whatever screen is below it on the back stack.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
