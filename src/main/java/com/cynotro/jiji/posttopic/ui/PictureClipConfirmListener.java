/*
 * Confirm button handler that saves the clip activity's result and finishes it with RESULT_OK.
 */
package com.cynotro.jiji.posttopic.ui;

import android.app.Activity;
import android.view.View;
import com.cynotro.common.util.BitmapUtils;

class PictureClipConfirmListener implements View.OnClickListener {

    final PictureClipActivity activity;

    PictureClipConfirmListener(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In Clip mode originalBitmap is replaced by the clipped area, shrunk by limitSize to the
        // ImageLimits bounds, before saveResult runs; other modes save without clipping, and both
        // branches save before finishing.
        if (activity.mode == PictureClipActivity.ClipMode.Clip) {
            activity.originalBitmap = activity.clipPictureView.getClippedBitmap();
            activity.originalBitmap = BitmapUtils.limitSize(activity.originalBitmap, ImageLimits.MAX_WIDTH, ImageLimits.MAX_HEIGHT);
            activity.saveResult();
            activity.finishWithResult(Activity.RESULT_OK);
        } else {
            activity.saveResult();
            activity.finishWithResult(Activity.RESULT_OK);
        }
    }
}
