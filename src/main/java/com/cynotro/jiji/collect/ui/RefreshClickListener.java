/*
 * Sends a click on its view to the activity's refresh method. Which view was clicked does not
 * matter.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final CollectActivity activity;

    RefreshClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
