/*
 * Callback contract for asynchronous image loads; a failure carries an integer from LoadErrorCodes
 * instead of a library type.
 */
package com.cynotro.common.image;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener
{
    void onLoadingStarted(String imageURI, View view);

    void onLoadingFailed(String imageURI, View view, int errorCode);

    void onLoadingComplete(String imageURI, View view, Bitmap loadedBitmap);

    void onLoadingCancelled(String imageURI, View view);
}
