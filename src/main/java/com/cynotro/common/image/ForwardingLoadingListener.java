package com.cynotro.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.a_2;

/**
 * Adapts loader callbacks to ImageLoadingListener. Every callback is dropped when listener is
 * null, so callers may pass null.
 */
class ForwardingLoadingListener implements a_2
{
    final ImageLoader loader;

    final ImageLoadingListener listener;

    ForwardingLoadingListener(ImageLoader loader,
                              ImageLoadingListener listener)
    {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void a(String loadingURI,
                  View view)
    {
        if (null != listener)
        {
            listener.onLoadingStarted(loadingURI, view);
        }
    }

    @Override
    public void a(String loadingURI,
                  View view,
                  com.a.a.b.a.b failReason)
    {
        if (null != listener)
        {
            // UNKNOWN_ERROR stays when failReason is null or its kind matches none of the four
            // cases below.
            int errorCode = LoadErrorCodes.UNKNOWN_ERROR;
            if (null != failReason)
            {
                switch (failReason.a())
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

            // The listener always gets one of the LoadErrorCodes values, never the raw reason.
            listener.onLoadingFailed(loadingURI, view, errorCode);
        }
    }

    @Override
    public void a(String imageURI,
                  View view,
                  Bitmap loadedBitmap)
    {
        if (null != listener)
        {
            listener.onLoadingComplete(imageURI, view, loadedBitmap);
        }
    }

    @Override
    public void b(String imageURI,
                  View view)
    {
        if (null != listener)
        {
            listener.onLoadingCancelled(imageURI, view);
        }
    }
}
