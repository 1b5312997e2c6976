/*
 * Receives the download progress of an image load as current and total counts.
 */
package com.cynotro.common.image;

import android.view.View;

public interface ImageProgressListener
{
    void onProgressUpdate(String imageURI,
                          View view,
                          int current,
                          int total);
}
