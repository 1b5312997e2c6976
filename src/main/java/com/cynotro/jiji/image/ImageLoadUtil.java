/*
 * Shows remote images in an ImageView or as a View's background, with a default while the image is
 * not ready. Each overload ends in the full one for its target, which asks the shared ImageLoader
 * for the bitmap and passes a listener bound to that view. A bitmap returned at once is shown
 * immediately; otherwise the default is shown and the listener applies the image later. The
 * listener does so only if the view's tag still holds that url. When a load is cancelled, the
 * listener calls scheduleReload, which tries once more after a short delay.
 */
package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ViewHelper;

public class ImageLoadUtil {

    final static String LOG_TAG = ImageLoadUtil.class.getSimpleName();

    public static void loadImage(String url, ImageView imageView, int defaultResId) {
        // The default resource is resolved through the application context before loading, even
        // when the url later turns out empty.
        loadImage(url, imageView, ResourceUtil.getDrawable(defaultResId));
    }

    public static void loadImage(String url, ImageView imageView, Drawable defDrawable) {
        // Zero width and height are passed on to the loader unchanged.
        loadImage(url, imageView, 0, 0, defDrawable);
    }

    public static void loadImage(String url, ImageView imageView, int imageWidth, int imageHeight,
            int defaultResId) {
        loadImage(url, imageView, imageWidth, imageHeight, ResourceUtil.getDrawable(defaultResId));
    }

    public static void loadImage(String url, ImageView imageView, int imageWidth, int imageHeight,
            Drawable defDrawable) {
        AppLogger.debug(LOG_TAG, "load image, url : " + url);
        // A null or empty url only shows the default and starts no load, so no listener is created
        // and the view's tag is cleared so an earlier pending load for this view is not applied.
        if (url == null || url.isEmpty()) {
            imageView.setTag(null);
            imageView.setImageDrawable(defDrawable);
            return;
        }

        // A new listener is made for each call and holds this view. It sets the view's tag to the
        // url when loading starts, and that tag is what lets a stale result be ignored.
        ImageViewLoadListener listener = new ImageViewLoadListener(imageView);
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapWithSize(url, imageWidth, imageHeight,
                listener);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(defDrawable);
        }
    }

    static void scheduleReload(ImageView imageView, String url) {
        ImageViewReloadTask task = new ImageViewReloadTask(imageView, url);
        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one; the task runs on that thread 30 ms later.
        Handler handler = new Handler();
        handler.postDelayed(task, 30);
    }


    public static void loadBackground(String url, View view, int defaultResId) {
        loadBackground(url, view, 0, 0, defaultResId);
    }

    public static void loadBackground(String url, View view, int imageWidth, int imageHeight,
            int defaultResId) {
        if (url == null || url.isEmpty()) {
            view.setBackgroundResource(defaultResId);
            return;
        }

        // This follows the same flow as loadImage, except that the bitmap is wrapped in a
        // BitmapDrawable and set as the background, and the default comes from a resource id.
        ViewLoadListener listener = new ViewLoadListener(view);
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapWithSize(url, imageWidth, imageHeight,
                listener);

        if (bitmap != null) {
            ViewHelper.setBackground(view, new BitmapDrawable(bitmap));
        } else {
            view.setBackgroundResource(defaultResId);
        }
    }

    static void scheduleReload(View view, String url) {
        ViewReloadTask task = new ViewReloadTask(view, url);
        Handler handler = new Handler();
        handler.postDelayed(task, 30);
    }
}
