/*
 * Click handler that closes its DiscoverNewActivity through closePage, whatever view was clicked.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class NewBackClickListener implements View.OnClickListener {
    final DiscoverNewActivity activity;

    NewBackClickListener(DiscoverNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePage();
    }
}
