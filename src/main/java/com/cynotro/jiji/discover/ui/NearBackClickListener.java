/*
 * Click handler that closes its DiscoverNearActivity through closePage, whatever view was clicked.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class NearBackClickListener implements View.OnClickListener {
    final DiscoverNearActivity activity;

    NearBackClickListener(DiscoverNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePage();
    }
}
