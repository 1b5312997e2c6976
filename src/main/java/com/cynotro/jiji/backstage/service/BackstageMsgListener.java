/*
 * Bridges MsgSendManager to the client registered with BackstageService. It pushes each outgoing
 * message over that client's sendMessage and reports whether the message was delivered.
 */
package com.cynotro.jiji.backstage.service;

import android.os.RemoteException;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.ProcessUtil;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;

class BackstageMsgListener implements MsgSendManager.MsgSendListener {
    final BackstageService service;

    BackstageMsgListener(BackstageService service) {
        this.service = service;
    }


    @Override
    public boolean sendMsg(CommunicateMsgInfo msg) {
        AppLogger.debug("BackgroundService", msg.toString());

        // Returns false when no client has registered or when its soft reference has been cleared.
        if (service.remoteCallbackRef != null && service.remoteCallbackRef.get() != null) {
            try {
                service.remoteCallbackRef.get().sendMessage(msg);

                AppLogger.debug("BackgroundService", "onSendMsg success");
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();

                // When a call throws and no process with this package name is running, the client
                // is dropped, so the service stops reporting ready.
                if (!ProcessUtil.isProcessRunning(AppEnv.getContext(), "com.cynotro.jiji")) {
                    service.releaseCallbacks();
                }
            }
        }

        return false;
    }
}
