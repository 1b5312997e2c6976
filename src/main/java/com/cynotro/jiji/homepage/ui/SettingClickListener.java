/*
 * Click handler for a popup menu entry that opens the settings page from the adapter's activity.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.setting.ui.SettingActivity;

class SettingClickListener implements View.OnClickListener {

    final PopupMenuAdapter adapter;

    SettingClickListener(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v){
        SettingActivity.start(adapter.activity);
    }
}
