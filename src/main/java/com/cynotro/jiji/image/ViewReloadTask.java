/*
 * One delayed retry for a View background whose load was cancelled. When run, it checks that the
 * view's tag still names the url and, if so, asks the loader again with no listener and sets any
 * bitmap returned at once.
 */
package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ViewHelper;

final class ViewReloadTask implements Runnable {

    final View view;

    final String url;

    ViewReloadTask(View view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        String tag = (String) view.getTag();
        if (tag != null && tag.equals(url)) {
            // Only a bitmap returned at once is used. On null the background stays as it was, and
            // no further retry is made.
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, null);
            if (bitmap != null) {
                ViewHelper.setBackground(view, new BitmapDrawable(bitmap));
                AppLogger.debug(ImageLoadUtil.LOG_TAG,
                        "load image, onLoadingCancelled, then reload image success : " + url);
            }
        }
    }

}
