/*
 * Adapts Universal Image Loader loading callbacks to the app's own ImageLoadingListener. Start,
 * complete and cancel events pass through unchanged. A failure's FailReason is translated into an
 * integer from LoadErrorCodes. When no listener was given, every callback does nothing.
 */
package com.cynotro.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ForwardingLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final ImageLoader loader;

    /**
     * May be null; each callback checks it before forwarding.
     */
    final ImageLoadingListener listener;

    ForwardingLoadingListener(ImageLoader loader,
                              ImageLoadingListener listener)
    {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String loadingURI,
                  View view)
    {
        if (null != listener)
        {
            listener.onLoadingStarted(loadingURI, view);
        }
    }

    @Override
    public void onLoadingFailed(String loadingURI,
                  View view,
                  FailReason failReason)
    {
        if (null != listener)
        {
            // Stays the default when failReason is null or its type has no case below; for
            // example, a type outside the four listed reaches the listener as 5.
            int errorCode = LoadErrorCodes.UNKNOWN_ERROR;
            if (null != failReason)
            {
                // Maps the library's failure type one to one onto the matching constant; for
                // example, IO_ERROR becomes 1 and OUT_OF_MEMORY becomes 4.
                switch (failReason.getType())
                {
                    case IO_ERROR:
                        errorCode = LoadErrorCodes.IO_ERROR;
                        break;
                    case DECODING_ERROR:
                        errorCode = LoadErrorCodes.DECODING_ERROR;
                        break;
                    case NETWORK_DENIED:
                        errorCode = LoadErrorCodes.NETWORK_DENIED;
                        break;
                    case OUT_OF_MEMORY:
                        errorCode = LoadErrorCodes.OUT_OF_MEMORY;
                        break;
                    default:
                        break;
                }
            }

            // The listener is told of the failure even when no specific cause was found, always
            // with a code from 1 to 5.
            listener.onLoadingFailed(loadingURI, view, errorCode);
        }
    }

    @Override
    public void onLoadingComplete(String imageURI,
                  View view,
                  Bitmap loadedBitmap)
    {
        if (null != listener)
        {
            listener.onLoadingComplete(imageURI, view, loadedBitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageURI,
                  View view)
    {
        if (null != listener)
        {
            listener.onLoadingCancelled(imageURI, view);
        }
    }
}
