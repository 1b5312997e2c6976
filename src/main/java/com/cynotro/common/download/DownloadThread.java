/*
 * Downloads one URL on its own thread into a temporary file beside the target path, then moves it
 * into place under a class-wide lock and reports the outcome. Progress is exposed through volatile
 * byte counters that other threads can poll while run() executes. The result fields succeeded, url
 * and savePath are read by DownloadHandler. It calls the listener on the Looper of the thread that
 * constructed this object, because the Handler field is created during construction. cancel()
 * clears the listener and interrupts the read loop, so the completion message then reaches no
 * listener.
 */
package com.cynotro.common.download;

import android.os.Handler;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.ShellUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    private final static String TAG = "HttpFileThread";
    private final static String TEMP_SUFFIX = ".tmp";
    private static Object sFileLock = new Object();
    private static Object sRenameLock = new Object();

    private static int sIdCounter = 0;

    /**
     * Each call advances one shared static counter, so the first id handed out is 1.
     */
    public static int nextTaskId() {
        sIdCounter += 1;
        return sIdCounter;
    }

    public DownloadThread(String url, String path, DownloadListener listener) {
        this.taskId = nextTaskId();
        this.url = url;
        this.savePath = path;
        this.listener = listener;
        // The temp name appends the current milliseconds, e.g. /x/a.apk becomes /x/a.apk_123.tmp,
        // so downloads to the same target started at different milliseconds write different temp
        // files.
        this.tempPath = path + "_" + System.currentTimeMillis() + TEMP_SUFFIX;
    }

    /**
     * Returns -1 for a blank URL and -2 if the thread is already running; otherwise it starts the
     * thread and returns its task id.
     */
    public int startDownload() {
        if (url.trim().equals("")) return -1;

        if (this.isAlive()) {
            return -2;
        } else {
            this.start();
            return taskId;
        }
    }

    public void cancel() {
        this.listener = null;
        if (!this.isInterrupted()) {
            this.interrupt();
        }
    }

    /**
     * totalBytes comes from Content-Length and is -1 when the server sends none; downloadedBytes
     * grows by each chunk written.
     */
    private volatile long totalBytes = 0;
    private volatile long downloadedBytes = 0;
    private String tempPath;

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    int taskId = 0;
    String url;
    String savePath;
    DownloadListener listener;
    boolean succeeded = false;
    /**
     * Built on the constructing thread, so the finish message is handled on that thread's Looper;
     * constructing on a thread without a Looper throws.
     */
    Handler handler = new DownloadHandler(this);

    @Override
    public void run() {
        succeeded = false;
        totalBytes = 0;
        downloadedBytes = 0;

        AppLogger.debug(TAG, "mSavePath = " + savePath);
        // savePath must contain '/'; the parent directory is everything before the last one.
        int index = savePath.lastIndexOf('/');
        String dirPath = savePath.substring(0, index);

        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // Directory creation failed: report failure through the handler without opening a
                // connection.
                handler.obtainMessage().sendToTarget();
                return;
            }
        }

        // Removes any leftover file at this temp path before writing to it.
        synchronized (sFileLock) {
            File targetFile = new File(savePath);
            File tempFile = new File(tempPath);

            if (tempFile.exists()) {
                tempFile.delete();
            }
        }

        byte[] bytes = new byte[1024];
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {
            URL tempUrl = new URL(url.trim());
            HttpURLConnection conn = (HttpURLConnection) tempUrl.openConnection();
            conn.setInstanceFollowRedirects(true);//设置自动重定向
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.connect();

            totalBytes = conn.getContentLength();
            //以流的方式进行下载并将文件写入本地
            bis = new BufferedInputStream(conn.getInputStream());
            fos = new FileOutputStream(tempPath);

            int c = 0;
            while ((c = bis.read(bytes)) != -1) {
                // interrupted() clears the flag; the throw jumps to the cancel branch, which
                // deletes the partial temp file.
                if (this.interrupted()) throw new InterruptedException();
                fos.write(bytes, 0, c);
                downloadedBytes += c;
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            //完成一次下载，在锁保护中，将文件名修改成需要保存的名字
            synchronized (sRenameLock) {
                // sRenameLock keeps threads from interleaving this move-aside, rename and restore
                // sequence.
                File targetFile = new File(savePath);
                File tempFile = new File(tempPath);

                // The old target is moved aside first so the rename can take its name, and is
                // restored if the rename fails.
                File oldFile = new File(tempPath + ".old");
                if (targetFile.exists()) {
                    targetFile.renameTo(oldFile);
                }

                boolean result = tempFile.renameTo(targetFile);
                if (oldFile.exists()) {
                    if (result) {
                        oldFile.delete();
                    } else {
                        oldFile.renameTo(targetFile);
                    }
                }
                // After a successful rename, paths not containing "sdcard" in any case get mode
                // 644: owner read-write, everyone else read-only.
                if (result && (!savePath.toLowerCase().contains("sdcard"))) {
                    //设置文件权限
                    String args[] = new String[3];
                    args[0] = "chmod";
                    args[1] = "644";
                    args[2] = savePath;
                    ShellUtil.runCommand(args);
                }
                if (result) {
                    succeeded = true;
                    AppLogger.debug(TAG, "Success in get " + url);
                }
                else {
                    succeeded = false;
                    AppLogger.debug(TAG, "faile in get " + url + ", as failed to rename tmp file");
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            succeeded = false;
            // A cancel reports url as "cancel"; any other exception, such as a bad URL or an
            // IOException, reports an empty url.
            url = "cancel";
            AppLogger.debug(TAG, "Exception in get " + url);
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
            url = "";
            AppLogger.debug(TAG, "Exception in get " + url);
        }

        // On failure the streams may still be open, because they are closed only after a complete
        // read; the partial temp file is then deleted.
        if (!succeeded) {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            File tempFile = new File(tempPath);
            tempFile.delete();
        }

        // Sent on every path that reaches here, success or failure; DownloadHandler then reads the
        // result fields.
        handler.obtainMessage().sendToTarget();
    }

    /**
     * Receives the task id, the success flag, the url (replaced by "cancel" or "" on an exception)
     * and the save path.
     */
    public interface DownloadListener {
        void onDownloadFinished(int downloadTaskId, boolean succeeded, String targetUrl, String filePath);
    }
}
