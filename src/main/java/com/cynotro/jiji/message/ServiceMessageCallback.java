/*
 * Sorts messages arriving from the service by type. Type 103 is checked first, without parsing,
 * and posts a kick notice to the manager's handler. Every other message is parsed from its JSON
 * content into a push message tagged with the request key. Type 100 is handed to the manager for
 * routing, while 101 and 102 complete the pending request with that key. The return value tells
 * the caller whether the message was handled.
 */
package com.cynotro.jiji.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.model.PushMessage;
import com.cynotro.jiji.model.json.PushMessageJson;

import org.json.JSONObject;

class ServiceMessageCallback implements ServiceConnector.CollectCallback {

    final MessageManager manager;

    ServiceMessageCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onMessage(CommunicateMsgInfo msgInfo) {
        // The kick is posted rather than run here, so session code runs on the handler's thread
        // instead of the binder thread that delivered this call.
        if(msgInfo.type == 103) {
            // 其他地方登录了，你被踢了
            AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_LOGIN_BY_OTHER msg" + msgInfo.toString());
            manager.handler.post(new LoginByOtherRunnable(this));
            return true;
        }

        try {
            // 数据解析
            JSONObject jsonObject = new JSONObject(msgInfo.content);
            PushMessage message = PushMessageJson.fromJson(jsonObject);
            message.extra = msgInfo.key;

            boolean result = false;
            switch (msgInfo.type) {
                case 100: {
                    // 服务器主动推送的消息
                    AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_RECEIVE msg" + msgInfo.toString());
                    return manager.handleReceived(message);
                }

                case 101:
                case 102: {
                    AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_CALLBACK_SEND msg:" + msgInfo.toString());
                    // 请求响应的结果
                    if (msgInfo.key != null) {
                        synchronized (manager.pendingLock) {
                            ResultListener listener = manager.pendingListeners.get(msgInfo.key);
                            AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_CALLBACK_SEND listener != null really? info.key=" + msgInfo.key);
                            if (listener != null) {
                                AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_CALLBACK_SEND listener != null ");
                                // Type 102 reports success and 101 failure. The parsed message,
                                // not the key, is passed as extra, unlike on the timeout path.
                                listener.onResult(msgInfo.type == 102, message);
                                manager.pendingListeners.remove(msgInfo.key);
                            } else {
                                AppLogger.debug(MessageManager.TAG, "receive MSG_SERVER_TYPE_CALLBACK_SEND listener == null ");
                            }
                        }
                    }

                    return true;
                }
                default:
                    result = false;
            }

            // An unknown type returns false after a successful parse.
            return result;
        }catch (Exception e) {
            // A JSON error, or any exception thrown while handling, ends here and reports the
            // message as unhandled.
            return false;
        }
    }
}
