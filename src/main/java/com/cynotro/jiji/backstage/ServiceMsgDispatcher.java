package com.cynotro.jiji.backstage;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.service.MsgSenderHolder;

/**
 * service监听器，管理从service端发过来的消息
 */
class ServiceMsgDispatcher implements MsgSenderHolder.MsgSender {
    private final BackstageController manager;
    ServiceMsgDispatcher(BackstageController manager) {
        this.manager = manager;
    }

    @Override
    public boolean sendMsg(CommunicateMsgInfo msg) {
        AppLogger.debug(BackstageController.TAG, msg.toString());

        boolean result = false;
        // msg.type picks the action: 0 queues the message inbound, 1 sets the login user from msg.key,
        // 4 flushes the outbound queue. Any other value returns false.
        switch (msg.type) {
            // service端发来的消息加入队列
            case 0:
                result = manager.submitInbound(msg);
                break;
            case 1:
                // service端登录之后，设置登录用户
                manager.setLoginUserId(msg.key);
                result = true;
                break;

            case 4:
                // 立即执行下一个
                manager.flushOutbound();
                // result stays false here even though the flush was requested.
                break;

            default:
                break;
        }
        return result;
    }
}
