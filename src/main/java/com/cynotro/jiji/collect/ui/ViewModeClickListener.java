/*
 * Switches the activity to PAGE_TOPIC on click. The clicked view is not used.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class ViewModeClickListener implements View.OnClickListener {

    final CollectActivity activity;

    ViewModeClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPage(CollectActivity.PAGE_TOPIC);
    }
}
