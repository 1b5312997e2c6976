/*
 * Receives ImageLoader results for one chat image URL and updates ChatImageCache. A finished load
 * records where the image came from and notifies download listeners; a failed load clears the
 * in-flight mark and the stored location.
 */
package com.cynotro.jiji.chat.message;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoadingListener;
import com.cynotro.jiji.prefs.StringPrefs;

class ImageLoadListener implements ImageLoadingListener {

    final ChatImageCache cache;
    final String url;

    ImageLoadListener(ChatImageCache cache, String url) {
        this.cache = cache;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int failCode) {
        AppLogger.debug(ChatImageCache.TAG, "onLoadingFailed");
        cache.onDownloadFailed(url);
        // Dropping the mapping makes the next loadImage request a new signed URL instead of
        // reusing this one.
        StringPrefs.remove(url);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AppLogger.debug(ChatImageCache.TAG, "onLoadingComplete");
        // Stores imageUri under the original URL; loadImage and getCachedBitmap read it back as
        // the image's location.
        StringPrefs.putValue(url, imageUri);

        cache.unmarkDownloading(url);
        cache.notifyDownloaded(url);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
