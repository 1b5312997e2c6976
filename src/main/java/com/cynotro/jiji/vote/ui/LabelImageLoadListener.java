/*
 * Sets a loaded image as the labels view's background, guarding against out-of-order loads by
 * tagging the view with the image URI when loading starts.
 */
package com.cynotro.jiji.vote.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cynotro.common.image.ImageLoadingListener;

class LabelImageLoadListener implements ImageLoadingListener {
    final VoteItemLabels labels;
    LabelImageLoadListener(VoteItemLabels labels) {
        this.labels = labels;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        labels.setTag(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int resultCode) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        String url = (String) labels.getTag();
        // A bitmap is used only if its URI still matches the tag, so a slow earlier load that
        // finishes after a newer one started is dropped.
        if (url != null && url.equals(imageUri)) {
            labels.background = bitmap;
            labels.setBackgroundDrawable(new BitmapDrawable(labels.background));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
