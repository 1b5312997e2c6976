/*
 * Runs one pass of the TaskQueue loop. It takes the head task under the list lock, runs it outside
 * the lock so addTask is not blocked, and removes it whatever the result.
 */
package com.cynotro.jiji.backstage.task;

class QueueRunner implements Runnable {
    final TaskQueue queue;

    QueueRunner(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        Task task;
        synchronized (queue.tasks) {
            task = queue.nextTask();
        }

        if (null != task) {
            boolean success = task.execute();

            synchronized (queue.tasks) {
                queue.removeTask(task);
            }
            // Only a success finishes the task and schedules another pass. After a failure, or
            // when there is no task, the loop waits for the next scheduleNext call, for example
            // from addTask.
            if (success) {
                task.finish();
                queue.scheduleNext();
            }
        }
    }
}
