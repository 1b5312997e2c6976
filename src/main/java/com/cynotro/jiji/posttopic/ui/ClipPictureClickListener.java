/*
 * Click handler that rotates the ClipPictureView's bitmap on every tap of the view it is attached
 * to.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class ClipPictureClickListener implements View.OnClickListener {

    final ClipPictureView clipView;

    ClipPictureClickListener(ClipPictureView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View v) {
        clipView.rotateBitmap();
    }
}
