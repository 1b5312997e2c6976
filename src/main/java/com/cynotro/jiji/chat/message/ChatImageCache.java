/*
 * Keeps one shared image cache for chat messages that maps each image URL to a stored load
 * location in StringPrefs and loads images through ImageLoader. loadImage either reads a known
 * location or first fetches a signed URL through QiniuSignRequester. ImageSignCallback and
 * ImageLoadListener then finish the load, record the location, clear the in-flight mark and notify
 * ImageDownloadListeners. A set of in-flight URLs stops the same image from being fetched twice at
 * once, and a queue holds URLs or paths for flushPendingUrls to delete. Each collection has its
 * own lock.
 */
package com.cynotro.jiji.chat.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.jiji.prefs.StringPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ChatImageCache {

    final static String TAG = ChatImageCache.class.getSimpleName();

    /**
     * URLs with a load in progress. An entry must be removed on every path that ends a load, or
     * later loadImage calls for that URL return null without trying again.
     */
    private HashSet<String> downloadingUrls = new HashSet<String>();
    private Object downloadingLock = new Object();

    private ArrayList<ImageDownloadListener> listeners = new ArrayList<ImageDownloadListener>();
    private Object listenerLock = new Object();

    /**
     * Network URLs or local file paths waiting for flushPendingUrls.
     */
    private ArrayList<String> pendingUrls = new ArrayList<String>();
    private Object pendingLock = new Object();

    private static volatile ChatImageCache instance;

    private ChatImageCache() {

    }

    public static ChatImageCache getInstance() {
        if (instance == null) {
            // Double-checked creation: the volatile field makes the fully built instance visible
            // to threads that skip the lock.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new ChatImageCache();
                }
            }
        }

        return instance;
    }

    // 如果图片有本地缓存，给出Web URL或者本地路径均可加入缓存；如果图片有缓存，直接返回图片Bitmap，如果图片没有缓存，需要后台启动下载进行缓存
    public Bitmap loadImage(String imageUrl, int width, int height) {
        Bitmap bitmap = null;

        // A URL already marked in flight returns null here, and the caller learns of the image
        // through its listener instead.
        if (imageUrl != null && markDownloading(imageUrl)) {
            // 先从本地缓存找
            String filePath = StringPrefs.getValue(imageUrl);
            // A stored location means the image was loaded before, so it is read again directly;
            // otherwise a signed URL is requested first.
            if (filePath != null) {
                bitmap = downloadBitmap(imageUrl, filePath, width, height);
            } else {
                requestSignedDownload(imageUrl, width, height);
            }
        }

        // A null bitmap leaves the mark in place, because the asynchronous callbacks clear it when
        // the load ends.
        if (bitmap != null) {
            // 如果Bitmap已经读取了，一定要清除等待锁，否则可能锁上就不能工作了
            unmarkDownloading(imageUrl);
        }

        return bitmap;
    }

    public Bitmap decodeLocalBitmap(String filePath) {
        Bitmap bitmap = null;

        if (filePath != null && !filePath.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        return bitmap;
    }

    // 判断文件是否存在
    public boolean isFileCached(String filePath) {
        boolean exists = false;

        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            if (file.exists()) {
                exists = true ;
            }
        }

        return exists;
    }

    // 获取缓存的图片Bitmap
    public Bitmap getCachedBitmap(String imageUrl) {
        Bitmap bitmap = null;

        if (imageUrl != null && !imageUrl.isEmpty()) {
            String imagePath = StringPrefs.getValue(imageUrl);
            if (imagePath != null && !imagePath.isEmpty()) {
                bitmap = ImageLoader.getInstance().getDiskCachedBitmap(imagePath);
            }
        }

        return bitmap;
    }

    public boolean isImageCached(String imageUrl) {
        boolean success = false;

        if (imageUrl != null && !imageUrl.isEmpty()) {
            String imagePath = StringPrefs.getValue(imageUrl);
            if (imagePath != null && !imagePath.isEmpty()) {
                success = ImageLoader.getInstance().isDiskCached(imagePath);
            }
        }

        return success;
    }

    // 判断本地图片文件是否存在
    public boolean localFileExists(String filePath) {
        boolean exists = false;

        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            if (file.exists()) {
                exists = true ;
            }
        }

        return exists;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 图片的下载接口
    ///////////////////////////////////////////////////////////////////////////
    // 图片下载完成的回调
    public interface ImageDownloadListener {

        void onDownloadedImage(String imageUrl);

    }

    public void addListener(ImageDownloadListener listener) {
        if (listener != null) {
            synchronized (listenerLock) {
                // Duplicate registrations are ignored, so a listener is called once per download.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeListener(ImageDownloadListener listener) {
        if (listener != null) {
            synchronized (listenerLock) {
                listeners.remove(listener);
            }
        }
    }

    private void requestSignedDownload(final String imageUrl, final int width, final int height) {

        QiniuSignRequester.QiniuSignParams signParams = new QiniuSignRequester.QiniuSignParams();
        signParams.type = QiniuSignRequester.QiniuSignParams.TYPE_DEFAULT;
        // The URL is encoded because QiniuSignRequester appends param to the query string as it
        // is.
        signParams.param = Uri.encode(imageUrl);

        // The callback keeps width and height so that the signed URL is loaded at the requested
        // size.
        new QiniuSignRequester().requestQiniuSign(new ImageSignCallback(this, imageUrl, width, height), signParams);
    }

    final Bitmap downloadBitmap(String imageUrl, String filePath, int width, int height) {
        // Callers treat a null return as a load still in progress. ImageLoadListener records the
        // location and clears the in-flight mark when that load ends.
        return ImageLoader.getInstance().loadBitmapWithSize(filePath, width, height, new ImageLoadListener(this, imageUrl));
    }

    final void onDownloadFailed(String imageUrl) {
        unmarkDownloading(imageUrl);
    }

    private boolean markDownloading(String imageUrl) {
        synchronized (downloadingLock) {
            // HashSet.add returns false for a URL already present, and that is how a second
            // concurrent request is turned away.
            return downloadingUrls.add(imageUrl);
        }
    }

    final void unmarkDownloading(String imageUrl) {
        synchronized (downloadingLock) {
            downloadingUrls.remove(imageUrl);
        }
    }

    final void notifyDownloaded(String imageUrl) {
        synchronized (listenerLock) {
            // Iterating a copy lets a listener remove itself during the callback, and because the
            // lock is reentrant that removal does not block.
            for (ImageDownloadListener listener : new ArrayList<ImageDownloadListener>(listeners)) {
                listener.onDownloadedImage(imageUrl);
                AppLogger.debug(TAG, "listener.onDownloadedImage url = " + imageUrl);
            }
        }
    }

    /**
     * Entries starting with "http" lose their stored path and their cached copies. Any other entry
     * is treated as a local file path and deleted. The queue is empty afterwards.
     */
    public void flushPendingUrls() {
        synchronized (pendingLock) {
            for (String url : pendingUrls) {
                deleteUrlOrFile(url);
            }
            pendingUrls.clear();
        }
    }

    public void queueForDeletion(String url) {
        if (url != null && !url.isEmpty()) {
            synchronized (pendingLock) {
                pendingUrls.add(url);
            }
        }
    }

    private void deleteUrlOrFile(String url) {
        if (url.startsWith("http")) {
            evictNetworkImage(url);
        } else {
            deleteLocalFile(url);
        }
    }

    private void evictNetworkImage(String url) {
        String imagePath = StringPrefs.getValue(url);
        // Without a stored location nothing is evicted, and the mapping, already absent, is left
        // alone.
        if (imagePath != null && !imagePath.isEmpty()) {
            ImageLoader.getInstance().removeMemoryCache(imagePath);
            ImageLoader.getInstance().removeDiskCache(imagePath);
            StringPrefs.remove(url);
        }
    }

    private void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
