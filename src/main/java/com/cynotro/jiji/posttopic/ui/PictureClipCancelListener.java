/*
 * Cancel button handler that ends the clip activity with RESULT_CANCELED and skips the save step
 * that the confirm path runs.
 */
package com.cynotro.jiji.posttopic.ui;

import android.app.Activity;
import android.view.View;

class PictureClipCancelListener implements View.OnClickListener {

    final PictureClipActivity activity;

    PictureClipCancelListener(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
