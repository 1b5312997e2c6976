/*
 * Handles a click on the settings screen's about row by opening AboutActivity, with the settings
 * activity as the launcher.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class AboutAppClickListener implements View.OnClickListener {

    final SettingActivity activity;

    AboutAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.start(this.activity);
    }
}
