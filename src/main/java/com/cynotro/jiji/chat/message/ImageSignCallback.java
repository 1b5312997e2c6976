/*
 * Continues ChatImageCache's fetch once a signed URL arrives: it loads the image from signUrl at
 * the stored size, or clears the in-flight mark when signing fails.
 */
package com.cynotro.jiji.chat.message;

import android.graphics.Bitmap;

import com.cynotro.common.debug.AppLogger;

class ImageSignCallback implements QiniuSignRequester.QiniuSignCallback {

    final ChatImageCache cache;
    final String url;
    final int width;
    final int height;

    ImageSignCallback(ChatImageCache cache, String url, int width, int height) {
        this.cache = cache;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSignSuccess(int statusCode, QiniuSignRequester.QiniuSignResult rsp) {
        // Both HTTP 200 and rtn 0 are required. Any other result counts as a failure, so a later
        // loadImage can try again.
        if (statusCode == 200 && rsp.rtn == 0) {
            AppLogger.debug(ChatImageCache.TAG, "requestSignUrl onSuccess ");

            String imagePath = rsp.data.signUrl;
            Bitmap bitmap = cache.downloadBitmap(url, imagePath, width, height);
            // A null bitmap means ImageLoadListener will report the result later.
            if (bitmap != null) {
                cache.notifyDownloaded(url);    // 传递的都是web图片，返回也是web图片
            }
        } else {
            AppLogger.debug(ChatImageCache.TAG, "requestSignUrl onSuccess param fail " + statusCode);
            cache.onDownloadFailed(url);
        }
    }

    @Override
    public void onSignFailed(int statusCode) {
        AppLogger.debug(ChatImageCache.TAG, "requestSignUrl onFailed " + statusCode);
        cache.onDownloadFailed(url);
    }

}
