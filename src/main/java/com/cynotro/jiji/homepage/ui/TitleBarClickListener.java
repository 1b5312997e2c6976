/*
 * Title-bar click listener holding a MainActivity; its onClick takes no action, so title taps
 * change nothing.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {

    final MainActivity activity;

    TitleBarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
