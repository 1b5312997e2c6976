/*
 * One delayed retry for an ImageView whose load was cancelled. When run, it checks that the view's
 * tag still names the same url and, if so, asks the loader again without a listener.
 */
package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoader;

final class ImageViewReloadTask implements Runnable {

    final ImageView imageView;

    final String url;

    ImageViewReloadTask(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        String tag = (String) imageView.getTag();
        if (tag != null && tag.equals(url)) {
            // With no listener, only a bitmap returned at once is used. A null result leaves the
            // view as it is, and no further retry is made.
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, null);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                AppLogger.debug(ImageLoadUtil.LOG_TAG,
                        "load image, onLoadingCancelled, then reload image success : " + url);
            }
        }
    }

}
