package com.cynotro.jiji.message;

import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.task.Task;

/**
 * One queued outgoing message run by TaskQueue.
 */
public class PendingMessage implements Task {

    private CommunicateMsgInfo message;
    private ResultListener listener;

    public PendingMessage(CommunicateMsgInfo message, ResultListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public boolean execute() {
        // Only delivery to the service is checked here; the reply comes back through the manager's
        // pending map.
        boolean result = MessageManager.getInstance().sendToService(message);
        if (!result && listener != null) {
            // An immediate delivery failure is reported with the request key, the same extra a
            // timeout uses. Its pending entry goes with it, so the timeout does not report it again.
            MessageManager manager = MessageManager.getInstance();
            synchronized (manager.pendingLock) {
                manager.pendingListeners.remove(message.key);
            }
            listener.onResult(false, message.key);
        }

        // 不需要在这里等待结果
        return result;
    }

    @Override
    public boolean finish() {
        return false;
    }
}
