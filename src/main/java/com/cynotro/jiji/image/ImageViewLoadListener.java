/*
 * Listener for one ImageView load. It records the requested url in the view's tag and applies the
 * finished bitmap only while the tag still matches. It reports each success or failure to
 * EventTracker and, on cancellation, hands over to a delayed reload.
 */
package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.image.ImageLoadingListener;
import com.cynotro.jiji.statistics.EventTracker;

final class ImageViewLoadListener implements ImageLoadingListener {

    final ImageView imageView;

    ImageViewLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        // The tag marks which url this view is waiting for; a later load on the same view
        // overwrites it. The stored imageView is used, not the view argument.
        imageView.setTag(url);
    }

    @Override
    public void onLoadingFailed(String url, View view, int errorReason) {
        EventTracker.reportImageLoad(url, false);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        String tag = (String) imageView.getTag();
        // If a later request for another url has changed the tag, this older bitmap is dropped,
        // but success is still reported below.
        if (tag != null && tag.equals(url)) {
            imageView.setImageBitmap(bitmap);
        }

        EventTracker.reportImageLoad(url, true);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
        ImageLoadUtil.scheduleReload(imageView, url);
    }

}
