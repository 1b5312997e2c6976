/*
 * Binder stub the service calls to push messages into this process. Each message goes to the
 * connector's current receiver, and the return value tells the service whether a receiver was set.
 */
package com.cynotro.jiji.message;

import android.os.RemoteException;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.aidl.IClient;

class ServiceCallbackStub extends IClient.ClientStub {
    /**
     * 服务器向客户端消息回调
     */

    final ServiceConnector connector;

    ServiceCallbackStub(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean sendMessage(CommunicateMsgInfo info) throws RemoteException {
        AppLogger.debug(ServiceConnector.TAG, info.toString());

        // 客户端接收到服务器消息后，判断消息类型
        if (connector.receiver != null) {
            connector.receiver.onMessage(info);
            AppLogger.debug(ServiceConnector.TAG, info.toString());
            return true;
        }

        // Returns false once release has cleared the receiver.
        return false;
    }
}
