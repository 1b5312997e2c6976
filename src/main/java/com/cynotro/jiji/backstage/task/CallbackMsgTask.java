/*
 * Task that delivers a message to the client through MsgSendManager. TaskFactory builds it for
 * message types 101 and 102.
 */
package com.cynotro.jiji.backstage.task;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.service.MsgSendManager;

public class CallbackMsgTask implements Task {
    private static final String TAG = CallbackMsgTask.class.getSimpleName();
    private CommunicateMsgInfo msg;

    public CallbackMsgTask(CommunicateMsgInfo msg) {
        this.msg = msg;
    }

    @Override
    public boolean execute() {
        AppLogger.debug(TAG, "run TaskSendCallbackMsg！");

        boolean result = MsgSendManager.getInstance().sendMsg(msg);

        if (!result) {
            AppLogger.debug(TAG, "TaskSendCallbackMsg sendMsg fail！");
        }

        // A false result makes QueueRunner skip finish and not schedule the next pass.
        return result;
    }

    @Override
    public boolean finish() {
        // There is nothing to clean up, and QueueRunner ignores the returned value.
        return false;
    }
}
