/*
 * Owns the binding to the background service and the calls made across it. Construction creates
 * the callback stub and the connection listener, then starts and binds the service at once.
 * ConnectionCallback sets the service field on connect and binds again on disconnect. sendMessage
 * fails at once while no service is connected. Incoming messages reach the receiver through
 * ServiceCallbackStub.
 */
package com.cynotro.jiji.message;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.aidl.IClient;
import com.cynotro.jiji.aidl.IServer;
import com.cynotro.jiji.backstage.service.BackstageService;

public class ServiceConnector {

    static final String TAG = ServiceConnector.class.getSimpleName();

    private Context context;

    private ServiceConnection connection;

    // Whether bindService succeeded and has not been unbound yet
    private boolean bound;

    // 服务发过来的回调函数存根
    IClient callback;

    // 收到服务发过来的消息后，进一步处理的回调函数
    CollectCallback receiver;

    // 服务类
    IServer service;

    public ServiceConnector(Context context, CollectCallback receiver) {
        callback = new ServiceCallbackStub(this);
        connection = new ConnectionCallback(this);
        this.receiver = receiver;
        this.context = context;

        // Binding starts here, so the receiver and context must be assigned first.
        bindService();
    }

    public void disconnect() {
        if (service != null) {
            try {
                // Registering null detaches the callback stub before unbinding; errors are ignored
                // so the unbinding still runs.
                service.register(null);
            } catch (Exception e) {
            }
        }

        // Unbinding happens only while a binding is held.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
        service = null;
    }

    public void setReceiver(CollectCallback receiver) {
        this.receiver = receiver;
    }

    final void bindService() {
        Intent intent = new Intent(context, BackstageService.class);
        // Starting the service as well as binding it keeps the service running after unbinding,
        // until stopService.
        context.startService(intent);

        // bound only records the bind request; service stays null until onServiceConnected runs.
        boolean flag = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (flag) {
            bound = true;
            AppLogger.debug(TAG, "bindService sucess");
        } else {
            AppLogger.debug(TAG, "bindService fail");
        }
    }

    public boolean sendMessage(CommunicateMsgInfo info) {
        if (service != null) {
            try {
                service.sendMessage(info);
                AppLogger.debug(TAG, "sendMsg   type:" + info.toString());
                return true;
            } catch (Exception e) {
                // Any failure of the remote call returns false, just like the not-connected case.
                return false;
            }
        } else {
            AppLogger.debug(TAG, "sendMsg fail");
            return false;
        }
    }

    public void stopService() {
        disconnect();
        Intent intent = new Intent(context, BackstageService.class);
        context.stopService(intent);
    }

    public void reconnect() {
        bindService();
    }

    // 处理收集到返回消息后的回调函数
    public static interface CollectCallback {
        boolean onMessage(CommunicateMsgInfo info);
    }

}
