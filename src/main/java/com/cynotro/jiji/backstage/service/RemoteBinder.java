/*
 * Binder stub that BackstageService.onBind hands to clients. register records the client in the
 * service and reconnects MsgSendManager to the service's listener. sendMessage passes the client's
 * messages to MsgSenderHolder.
 */
package com.cynotro.jiji.backstage.service;

import android.os.RemoteException;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.aidl.IClient;
import com.cynotro.jiji.aidl.IServer;

import java.lang.ref.SoftReference;

class RemoteBinder extends IServer.ServerStub {
    final BackstageService service;

    RemoteBinder(BackstageService service) {
        this.service = service;
    }

    @Override
    public void register(IClient client) throws RemoteException {
        AppLogger.debug("BackgroundService", "regisCallBack");

        // The client is stored both as a strong field and as the soft reference that
        // BackstageMsgListener and releaseCallbacks use.
        service.remoteCallback = client;
        service.remoteCallbackRef = new SoftReference<IClient>(client);

        BackstageState.getInstance().setReady(true);
        // Reinstalls the listener, because releaseCallbacks sets it to null on unbind.
        MsgSendManager.getInstance().setListener(service.msgSendListenerRef);

        CommunicateMsgInfo info = new CommunicateMsgInfo();
        info.type = 4;
        MsgSenderHolder.getInstance().sendMsg(info);
    }

    @Override
    public boolean sendMessage(CommunicateMsgInfo msg) throws RemoteException {
        AppLogger.debug("BackgroundService", msg.toString());

        return MsgSenderHolder.getInstance().sendMsg(msg);
    }
}
