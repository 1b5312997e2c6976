/*
 * Task that posts a message's topic and content through ApiClient. The outcome arrives later
 * through ApiSendListener, not as the return value of execute.
 */
package com.cynotro.jiji.backstage.task;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.BackstageController;
import com.cynotro.jiji.backstage.api.ApiClient;

public class ApiSendTask implements Task {
    static final String TAG = ApiSendTask.class.getSimpleName();
    CommunicateMsgInfo msg;
    BackstageController callback;

    public ApiSendTask(CommunicateMsgInfo msg, BackstageController callback) {
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public boolean execute() {
        AppLogger.debug(TAG, "run:" + msg.toString());
        ApiClient.getInstance().send(msg.topic, msg.content, new ApiSendListener(this));
        // Returns true as soon as the request is handed off, so QueueRunner removes the task and
        // moves on without waiting for the API result.
        return true;
    }

    final void clear() {
        callback = null;
        msg = null;
    }

    @Override
    public boolean finish() {
        return false;
    }
}
