/*
 * Calls the owning download thread's listener with that thread's result fields when the finish
 * message arrives on this Handler's Looper.
 */
package com.cynotro.common.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadThread owner;

    DownloadHandler(DownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Skipped after cancel(), which clears the listener.
        if (owner.listener != null) {
            owner.listener.onDownloadFinished(owner.taskId, owner.succeeded, owner.url, owner.savePath);
        }
    }
}
