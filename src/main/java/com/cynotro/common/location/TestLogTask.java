/*
 * When run, logs a fixed completion message under DownloadManager's tag.
 */
package com.cynotro.common.location;

import com.cynotro.common.debug.AppLogger;

final class TestLogTask implements Runnable {
    @Override
    public void run() {
        AppLogger.debug(DownloadManager.TAG, "test complete!");
    }
}
