/*
 * Runs on the main looper after the delay set in ServiceTask.notifyLater and passes the task's
 * message to MessageNotifier.
 */
package com.cynotro.jiji.backstage.task;

import com.cynotro.jiji.notification.MessageNotifier;

class RetrySendRunnable implements Runnable {
    final ServiceTask task;

    RetrySendRunnable(ServiceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MessageNotifier.getInstance().notifyMessage(task.msg);
    }
}
