package com.cynotro.jiji.setting.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.OpenBindMobileActivity;

/**
 * This listener is set only while the mobile number is empty; updateMobileBindState removes it
 * otherwise.
 */
class MobileBindClickListener implements View.OnClickListener {

    final SettingActivity activity;

    MobileBindClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OpenBindMobileActivity.start(this.activity);
    }
}
