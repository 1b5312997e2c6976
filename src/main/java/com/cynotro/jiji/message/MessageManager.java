/*
 * Central client for messages exchanged with the background service, kept as a lazily created
 * singleton. A request sent with a listener is queued as a task for sending, recorded under its
 * key and given a 10-second timeout on the handler. Whichever comes first, the server's reply or
 * the timeout, reports to the listener and removes the entry, all under pendingLock. Server pushes
 * arrive through ServiceMessageCallback and are routed by type to the comment or chat managers. A
 * session listener registered at construction forwards login and logout to the service.
 */
package com.cynotro.jiji.message;

import android.os.Handler;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.backstage.task.TaskQueue;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.model.PushMessage;

import java.util.HashMap;

public class MessageManager {

    static final String TAG = MessageManager.class.getSimpleName();

    // 用于接收来自服务的消息的回调函数
    private ServiceConnector.CollectCallback receiver;

    // 和服务连接的链接器
    ServiceConnector connector;

    // 用于保存未响应的请求的HashMap
    HashMap<String, ResultListener> pendingListeners = new HashMap<>();
    /**
     * Every access to pendingListeners in this package synchronizes on this object: on send,
     * reply, timeout and failed delivery.
     */
    Object pendingLock = new Object();

    // 用户信息监听器
    private UserSessionManager.UserSessionListener stateListener;

    /**
     * Volatile so the double-checked test in getInstance sees a fully built instance.
     */
    private static volatile MessageManager instance = null;

    // 任务处理队列
    private TaskQueue backstageTask;

    private Handler.Callback callback;
    Handler handler;
    static final int MSG_TIMEOUT = 1;
    private static final int TIMEOUT_MS = 10 * 1000;

    private MessageManager() {
        callback = new MessageHandlerCallback(this);

        // The handler uses the looper of the thread that first calls getInstance, so that thread
        // needs a looper; timeouts and kick notices run there.
        handler = new Handler(callback);

        // 和服务的链接
        receiver = new ServiceMessageCallback(this);
        connector = new ServiceConnector(AppEnv.getContext(), receiver);

        backstageTask = new TaskQueue();

        // 用户信息监听
        stateListener = new UserStateListener(this);
        UserSessionManager.getInstance().addListener(stateListener);
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }

        return instance;
    }

    public void sendWithListener(CommunicateMsgInfo msgInfo, ResultListener listener) {
        PendingMessage message = new PendingMessage(msgInfo, listener);
        backstageTask.addTask(message);

        synchronized (pendingLock) {
            // 保存未处理的请求
            pendingListeners.put(msgInfo.key, listener);
        }

        // 设置超时
        AppLogger.debug(TAG, "sendMSG info.key=" + msgInfo.key);
        // The key travels as msg.obj so the timeout handler can find and fail the same entry. A
        // request still unanswered 10 seconds after sending is reported as failed.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, msgInfo.key), TIMEOUT_MS);
    }

    public boolean sendToService(CommunicateMsgInfo msgInfo) {
        AppLogger.debug(TAG, "sendMsgToAIDL" + msgInfo.toString());
        return connector.sendMessage(msgInfo);
    }

    // 消息处理，返回是否成功处理
    boolean handleReceived(PushMessage message) {
        AppLogger.debug(TAG, "handleReceivePushMessage" + message.toString());

        switch (message.msgType) {
            case 2:
                CommentManager.getInstance().receiveComment(message.extra, message.commentInfo);
                break;
            case 3:
                ChatManager.getInstance().receiveChatInfo(message.extra, message.chatInfo);
                break;
        }

        return true;
    }

    /**
     * Tears down in this order: disconnect and detach the receiver, unregister the session
     * listener, stop the task queue, then clear the singleton so the next getInstance builds a new
     * manager. Pending listeners and queued timeouts are left as they are.
     */
    public void release() {
        if (connector != null) {
            connector.disconnect();
            connector.setReceiver(null);
            connector = null;
        }

        if (stateListener != null) {
            UserSessionManager.getInstance().removeListener(stateListener);
        }

        if (backstageTask != null) {
            backstageTask.stop();
        }

        instance = null;
    }

    // 停止后台服务连接
    public void stopConnection() {
        if (connector != null) {
            connector.stopService();
        }
    }

    public void restart() {
        if (connector != null) {
            connector.reconnect();
        }
    }
}
