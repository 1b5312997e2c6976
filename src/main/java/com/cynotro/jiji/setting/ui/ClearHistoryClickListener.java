/*
 * Handles a click on the clear-history row by opening the confirmation dialog; nothing is deleted
 * until that dialog's confirm button is pressed.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearHistoryClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showClearHistoryDialog();
    }
}
