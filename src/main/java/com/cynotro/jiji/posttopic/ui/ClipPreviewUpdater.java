/*
 * Runnable that shows the activity's blurredBitmap in blurImageView, reading the field when it
 * runs rather than when it is built.
 */
package com.cynotro.jiji.posttopic.ui;

class ClipPreviewUpdater implements Runnable {

    final PictureClipActivity activity;

    ClipPreviewUpdater(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.blurImageView.setImageBitmap(activity.blurredBitmap);
    }
}
