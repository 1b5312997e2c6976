package com.cynotro.jiji.backstage.task;

/**
 * One step of the queue: run the head task, drop it, and post the next run only if it succeeded.
 */
class QueueRunner implements Runnable {
    final TaskQueue queue;

    QueueRunner(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        Task msg;
        synchronized (queue.tasks) {
            msg = queue.nextTask();
        }

        if (null != msg) {
            boolean success = msg.execute();

            synchronized (queue.tasks) {
                queue.removeTask(msg);
            }
            // After a failure nothing is posted; the queue resumes at the next addTask.
            if (success) {
                msg.finish();
                queue.scheduleNext();
            }
        }
    }
}
