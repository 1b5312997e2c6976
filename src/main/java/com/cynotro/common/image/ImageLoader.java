/*
 * Wraps the Universal Image Loader singleton in an app-level lazy singleton that does nothing
 * until init is called. Before init, and after destroy, every method sees a null library loader
 * and returns null or false, or does nothing. A load first checks the memory cache and returns a
 * hit at once. On a miss it starts an asynchronous load, whose outcome arrives through forwarding
 * listeners that translate the library's callbacks. The disk cache helpers look up the file the
 * library stored for a URI and then either decode it or report that it exists.
 */
package com.cynotro.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.cynotro.common.debug.AppLogger;

import java.io.File;
import java.util.List;

public class ImageLoader
{
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ImageLoader sInstance = null;

    static final String TAG = ImageLoader.class.getSimpleName();

    private static Object LOCK = new Object();

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private Context context;

    /**
     * Checks once without the lock as a fast path, and again inside the lock so that two racing
     * threads cannot both create an instance.
     */
    public static ImageLoader getInstance()
    {
        if (sInstance == null)
        {
            synchronized (LOCK)
            {
                if (sInstance == null)
                {
                    sInstance = new ImageLoader();
                }
            }
        }

        return sInstance;
    }

    /**
     * Must run before loads do anything, since every other method skips its work while imageLoader
     * is null.
     */
    public void init(Context context)
    {
        this.context = context;

        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // loader configuration using the disk cache size limit
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                diskCacheSize(ImageConfig.MAX_DISK_CACHE_SIZE).build();

        this.imageLoader.init(config);

        // shared display options for every request
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
                build();
    }

    public boolean isInitialized()
    {
        return null != imageLoader;
    }

    /**
     * Passes 0 for both dimensions, which leaves the target size unset.
     */
    public Bitmap loadBitmap(String uri,
                             ImageLoadingListener listener)
    {
        return loadBitmapWithProgress(uri, 0, 0, listener, null);
    }

    public Bitmap loadBitmapWithSize(String uri,
                                     int width,
                                     int height,
                                     ImageLoadingListener listener)
    {
        return loadBitmapWithProgress(uri, width, height, listener, null);
    }

    /**
     * Returns a bitmap only on a memory cache hit; otherwise it returns null and the result
     * arrives later through listener.
     */
    public Bitmap loadBitmapWithProgress(String uri,
                                         int width,
                                         int height,
                                         ImageLoadingListener listener,
                                         ImageProgressListener progressListener)
    {
        ImageSize targetImageSize = null;
        // Both dimensions must be nonzero; for example, 200 by 0 leaves the size null, and the
        // library falls back to its default size.
        if (0 != height && 0 != width)
        {
            targetImageSize = new ImageSize(width, height);
        }

        Bitmap bitmap = null;
        if (null != imageLoader)
        {
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, imageLoader.getMemoryCache());
            // The cache can hold several entries for one URI at different sizes; the first is
            // taken, and the requested width and height play no part in the lookup.
            bitmap = cached.isEmpty() ? null : cached.get(0);
            if (null == bitmap)
            {
                // New wrappers are made for each request, and each one tolerates a null app
                // listener.
                ForwardingLoadingListener loadingListener = new ForwardingLoadingListener(this,
                        listener);

                ForwardingProgressListener forwardingProgressListener = new ForwardingProgressListener(this,
                        progressListener);

                this.imageLoader.loadImage(uri, targetImageSize, displayOptions,
                        loadingListener, forwardingProgressListener);
            }
        }

        return bitmap;
    }

    public void pause()
    {
        if (null != this.imageLoader)
        {
            imageLoader.pause();
        }
    }

    public void resume()
    {
        if (null != imageLoader)
        {
            imageLoader.resume();
        }
    }

    /**
     * Clears the singleton first, so a later getInstance builds a fresh wrapper that needs init
     * again; this instance keeps working only as a no-op.
     */
    public void destroy()
    {
        sInstance = null;

        displayOptions = null;

        if (null != imageLoader)
        {
            imageLoader.destroy();
            imageLoader = null;
        }
    }

    private ImageLoader()
    {
        AppLogger.debug(TAG, "new a CDImageLoader");
    }

    private boolean shouldCache(String uri,
                                long contentLength)
    {
        return true;
    }

    /**
     * Evicts the memory-cached entries for the URI, whatever their size.
     */
    public void removeMemoryCache(String uri)
    {
        if (null != imageLoader)
        {
            MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
        }
    }

    public void removeDiskCache(String uri)
    {
        if (null != imageLoader)
        {
            DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
        }
    }

    /**
     * Decodes the whole file at full size; returns null when the loader is not initialized, the
     * file is missing, or decoding fails.
     */
    public Bitmap getDiskCachedBitmap(String uri)
    {
        Bitmap bitmap = null;

        if (null != this.imageLoader)
        {
            File file = this.imageLoader.getDiskCache().get(uri);
            if (null != file && file.exists())
            {
                String absolutePath = file.getAbsolutePath();
                bitmap = BitmapFactory.decodeFile(absolutePath);
            }
        }

        return bitmap;
    }

    /**
     * Uses the same lookup as getDiskCachedBitmap but skips decoding.
     */
    public boolean isDiskCached(String uri)
    {
        boolean cached = false;

        if (null != this.imageLoader)
        {
            File file = this.imageLoader.getDiskCache().get(uri);
            if (null != file && file.exists())
            {
                cached = true;
            }
        }

        return cached;
    }
}
