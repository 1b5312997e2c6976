/*
 * Switches the activity to PAGE_CHAT on click. The clicked view is not used.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class SortModeClickListener implements View.OnClickListener {

    final CollectActivity activity;

    SortModeClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPage(CollectActivity.PAGE_CHAT);
    }
}
