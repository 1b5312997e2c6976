/*
 * Listener for a background load on a View, using the same tag check as ImageViewLoadListener. It
 * keeps the url in the view's tag, sets the bitmap as the background only while the tag still
 * matches, reports each outcome, and schedules one delayed reload on cancellation.
 */
package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cynotro.common.image.ImageLoadingListener;
import com.cynotro.common.util.ViewHelper;
import com.cynotro.jiji.statistics.EventTracker;

final class ViewLoadListener implements ImageLoadingListener {

    final View view;

    ViewLoadListener(View view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        // Here view is the loader's argument, which hides the field, so the tag is set on whatever
        // view the loader passes.
        view.setTag(url);
    }

    @Override
    public void onLoadingFailed(String url, View view, int errorReason) {
        EventTracker.reportImageLoad(url, false);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // This also reads the argument view. A finished bitmap for a url no longer in the tag is
        // dropped but still reported as a success.
        String tag = (String) view.getTag();
        if (tag != null && tag.equals(url)) {
            ViewHelper.setBackground(view, new BitmapDrawable(bitmap));
        }

        EventTracker.reportImageLoad(url, true);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
        // This uses the stored field explicitly, so the reload always targets the view given at
        // construction.
        ImageLoadUtil.scheduleReload(this.view, url);
    }

}
