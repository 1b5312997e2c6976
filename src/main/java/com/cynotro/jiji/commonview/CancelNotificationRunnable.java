/*
 * Cancels one notification by id when run; showShareNotification posts it through a Handler two
 * seconds after it shows that id, so each share notification clears itself.
 */
package com.cynotro.jiji.commonview;

import android.app.NotificationManager;

final class CancelNotificationRunnable implements Runnable {

    final NotificationManager manager;
    final int                 notificationId;

    CancelNotificationRunnable(NotificationManager manager,
            int notificationId) {
        this.manager = manager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        manager.cancel(notificationId);
    }
}
