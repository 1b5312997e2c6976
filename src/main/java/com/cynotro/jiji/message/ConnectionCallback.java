/*
 * Reacts to the binding with the background service. On connect it wraps the binder in the server
 * interface and registers the connector's callback stub so the service can send messages back. On
 * disconnect it clears the service and binds again.
 */
package com.cynotro.jiji.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.IServer;

class ConnectionCallback implements ServiceConnection {

    final ServiceConnector connector;

    ConnectionCallback(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.debug(ServiceConnector.TAG, "onServiceDisconnected");

        // service断开后，把service置null，并尝试重连
        connector.service = null;
        connector.bindService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.debug(ServiceConnector.TAG, "onServiceConnected");

        // service连接上以后，把返回参数变为服务类
        connector.service = IServer.ServerStub.asInterface(service);
        // 通知服务服务器返回消息的回调stub
        try {
            // A failed registration is only logged; the service field stays set, so sendMessage
            // still calls it.
            connector.service.register(connector.callback);
        } catch (Exception e) {
            AppLogger.warn(ServiceConnector.TAG, "register callback failed: " + e);
        }
    }
}
