/*
 * Forwards a long press on the version label to AboutActivity.showDeviceInfo and returns false, so
 * the long press is reported as not consumed.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class AboutLongClickListener implements View.OnLongClickListener {

    final AboutActivity activity;

    AboutLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        this.activity.showDeviceInfo();
        return false;
    }
}
