/*
 * Task for type 100 messages. It can store the message in UnHandleMsgDatabase when created, sends
 * it through MsgSendManager, and deletes the stored copy in finish after a successful send. If the
 * send fails or the named process is not running, it also hands the message to MessageNotifier 500
 * ms later on the main thread.
 */
package com.cynotro.jiji.backstage.task;

import android.os.Handler;
import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.ProcessUtil;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.UnHandleMsgDatabase;
import com.cynotro.jiji.backstage.service.MsgSendManager;

public class ServiceTask implements Task {
    private static final String TAG = ServiceTask.class.getSimpleName();
    CommunicateMsgInfo msg;

    public ServiceTask(CommunicateMsgInfo msg, boolean persist) {
        this.msg = msg;
        if (persist) {
            persistMsg();
        }
    }

    @Override
    public boolean execute() {
        AppLogger.debug(TAG, "run :" + msg.toString());

        boolean result = MsgSendManager.getInstance().sendMsg(msg);
        if (!result || !ProcessUtil.isProcessRunning(AppEnv.getContext(), "com.cynotro.jiji")) {
            notifyLater();
        }

        return result;
    }

    private boolean persistMsg() {
        // A message with a null or empty key is not stored, and the method then returns true.
        if (!TextUtils.isEmpty(msg.key)) {
            return UnHandleMsgDatabase.getInstance().saveMsg(msg);
        }

        return true;
    }

    @Override
    public boolean finish() {
        AppLogger.debug(TAG, "destory " + this.toString());
        // Deletes the stored entries that match the message's type, key and content.
        return UnHandleMsgDatabase.getInstance().deleteMsgs(msg.type, msg.key, msg.content);
    }

    private void notifyLater() {
        Runnable runner = new RetrySendRunnable(this);
        Handler handler = new Handler(AppEnv.getContext().getMainLooper());
        handler.postDelayed(runner, 500);
    }
}
