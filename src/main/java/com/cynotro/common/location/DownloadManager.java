package com.cynotro.common.location;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files through the system download service and runs a task's onCompleted on the main
 * thread once its download has succeeded (see DownloadCompleteReceiver).
 */
public class DownloadManager {
    static final String TAG = DownloadManager.class.getSimpleName();

    private static volatile DownloadManager instance = null;

    /**
     * One download: url to fetch, file to write, notification texts and the completion runnable.
     */
    public static class DownloadTask {
        public String url;
        public boolean showNotification;
        public String title;
        public String description;
        public String savePath;
        public Runnable onCompleted;
    }

    // 下载id -> 任务
    final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();
    // 完成回调在主线程执行
    final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    // the application the receiver is registered with
    private Context receiverContext = null;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new DownloadManager(AppEnv.getContext());
                }
            }
        }
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Registers the receiver for finished downloads with the application's context. Later calls
     * for the same application do nothing; a new application (a host that creates it again)
     * gets the receiver too.
     */
    public static void init() {
        getInstance().registerReceiver(AppEnv.getContext());
    }

    private synchronized void registerReceiver(Context appContext) {
        if (appContext == null || appContext == receiverContext) {
            return;
        }
        context = appContext;
        IntentFilter filter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(new DownloadCompleteReceiver(this), filter);
        receiverContext = appContext;
    }

    private android.app.DownloadManager systemManager() {
        return (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Queues the download and returns its id.
     */
    @SuppressWarnings("deprecation")
    public long download(DownloadTask task) {
        android.app.DownloadManager.Request request =
                new android.app.DownloadManager.Request(Uri.parse(task.url));
        if (task.title != null) {
            request.setTitle(task.title);
        }
        if (task.description != null) {
            request.setDescription(task.description);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(task.showNotification
                    ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
        } else {
            request.setShowRunningNotification(task.showNotification);
        }
        if (task.savePath != null) {
            File file = new File(task.savePath);
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationUri(Uri.fromFile(file));
        }

        long id = systemManager().enqueue(request);
        synchronized (tasks) {
            tasks.put(id, task);
        }
        AppLogger.debug(TAG, "download " + id + " : " + task.url);
        return id;
    }

    /**
     * android.app.DownloadManager.STATUS_* of the download, or -1 when it is unknown.
     */
    public int getStatus(long id) {
        int status = -1;
        Cursor cursor = null;
        try {
            android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
            query.setFilterById(id);
            cursor = systemManager().query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS);
                if (index >= 0) {
                    status = cursor.getInt(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
}
