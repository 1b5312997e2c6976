/*
 * Click handler that closes its DiscoverActivity through closePage, whatever view was clicked.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class DiscoverActivityClickListener implements View.OnClickListener {
    final DiscoverActivity activity;

    DiscoverActivityClickListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View view) {
        activity.closePage();
    }
}
