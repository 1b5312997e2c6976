/*
 * Handles the back button on AboutActivity's title bar; finishing that activity is its only
 * effect.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutBackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
