/*
 * Handles download-complete broadcasts for a DownloadManager. It reads the finished id, and only
 * when the manager reports success and holds a task for that id does it post that task's
 * onCompleted runnable to the manager's handler.
 */
package com.cynotro.common.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    private final DownloadManager manager;

    DownloadCompleteReceiver(DownloadManager downloadManager) {
        this.manager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the broadcast carries no id extra.
        long taskId = intent.getLongExtra(
                android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        int status = manager.getStatus(taskId);
        if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
            DownloadManager.DownloadTask item = this.manager.tasks.get(taskId);
            if (item != null) {
                Runnable callback = item.onCompleted;
                if (callback != null) {
                    manager.handler.post(callback);
                }
            }
        }
    }
}
