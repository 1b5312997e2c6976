/*
 * Passes the library's download progress callbacks unchanged to the app's ImageProgressListener,
 * and does nothing when no listener was given, so callers may pass null.
 */
package com.cynotro.common.image;

import android.view.View;

class ForwardingProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
{
    final ImageLoader loader;

    final ImageProgressListener listener;

    ForwardingProgressListener(ImageLoader loader,
                               ImageProgressListener listener)
    {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onProgressUpdate(String imageURI,
                  View view,
                  int current,
                  int total)
    {
        if (null != listener)
        {
            // current and total go through as received, with no scaling into a percentage.
            listener.onProgressUpdate(imageURI, view, current, total);
        }
    }
}
