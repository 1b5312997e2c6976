/*
 * Receives the asynchronous result for an ApiSendTask. It stamps the message with type 102 on
 * success or 101 on failure, hands it back to the controller and then clears the task.
 */
package com.cynotro.jiji.backstage.task;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.backstage.api.ApiSender.ApiSendCallback;

class ApiSendListener implements ApiSendCallback {
    final ApiSendTask task;

    ApiSendListener(ApiSendTask task) {
        this.task = task;
    }


    @Override
    public void onSendSuccess() {
        AppLogger.debug(ApiSendTask.TAG, "onSendSuccess:" + task.msg.toString());
        // TaskFactory turns types 101 and 102 into a CallbackMsgTask.
        task.msg.type = 102;
        task.callback.submitOutboundNoReply(task.msg);
        task.clear();
    }

    @Override
    public void onSendFail() {
        AppLogger.debug(ApiSendTask.TAG, "onSendFail:" + task.msg.toString());
        task.msg.type = 101;
        task.callback.submitOutboundNoReply(task.msg);
        task.clear();
    }
}
