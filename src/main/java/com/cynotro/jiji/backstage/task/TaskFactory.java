package com.cynotro.jiji.backstage.task;

import com.cynotro.jiji.aidl.CommunicateMsgInfo;

public class TaskFactory {
    /**
     * Returns null for any type other than 100, 101 or 102. persist is used only by
     * ServiceTask.
     */
    public static Task create(CommunicateMsgInfo msg, boolean persist) {
        Task task = null;

        switch (msg.type) {
            case 100:
                task = new ServiceTask(msg, persist);
                break;
            case 101:
            case 102:
                task = new CallbackMsgTask(msg);
                break;
        }

        return task;
    }
}
