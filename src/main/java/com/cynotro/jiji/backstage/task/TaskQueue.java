/*
 * Queue of tasks drained one at a time on its own HandlerThread. scheduleNext posts QueueRunner 10
 * ms ahead, and each pass takes the head task, so tasks run in the order added. When the list is
 * empty and BackstageState reports ready, the oldest message stored in UnHandleMsgDatabase becomes
 * the task instead. The tasks list is the lock shared with QueueRunner, and stop removes pending
 * passes and quits the thread.
 */
package com.cynotro.jiji.backstage.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.UnHandleMsgDatabase;
import com.cynotro.jiji.backstage.service.BackstageState;

import java.util.ArrayList;

public class TaskQueue {
    private final static String TAG = TaskQueue.class.getSimpleName();

    ArrayList<Task> tasks = new ArrayList<Task>();
    private HandlerThread thread = null;
    private Handler handler = null;
    private Runnable runner;

    public TaskQueue() {
        runner = new QueueRunner(this);
        thread = new HandlerThread("MsgQueueThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        scheduleNext();
    }

    final void scheduleNext() {
        handler.postDelayed(runner, 10);
    }

    /**
     * A null task is ignored, but a pass is still scheduled and true is returned.
     */
    public boolean addTask(Task task) {
        synchronized (tasks) {
            if (null != task) {
                tasks.add(task);
            }
        }

        scheduleNext();
        return true;
    }

    /**
     * Only peeks at the next task. The head stays in the list until QueueRunner removes it, and a
     * stored message stays in the database until a task's finish deletes it. Through TaskFactory,
     * a stored message whose type is not 100, 101 or 102 yields null.
     */
    final Task nextTask() {
        Task task = null;
        synchronized (tasks) {
            if (!tasks.isEmpty()) {
                task = tasks.get(0);
            }
        }

        // Fall back to messages stored in the database once the client is registered
        if (null == task && BackstageState.getInstance().isReady()) {
            CommunicateMsgInfo info = UnHandleMsgDatabase.getInstance().peekFirstMsg();
            if (null != info) {
                AppLogger.debug(TAG, "getNextTask:" + info.toString());
                // persist is false because this message came from the database, so it is not
                // saved again.
                task = TaskFactory.create(info, false);
            }
        }

        return task;
    }

    final boolean removeTask(Task task) {
        AppLogger.debug(TAG, "delTask " + task.toString());

        synchronized (tasks) {
            return tasks.remove(task);
        }
    }

    public void stop() {
        handler.removeCallbacks(runner);
        thread.quit();
    }
}
