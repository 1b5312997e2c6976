/*
 * Keeps the service informed of who is signed in by sending a type 1 message on login and on
 * logout; other session events only log or do nothing.
 */
package com.cynotro.jiji.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.user.UserSessionManager;

class UserStateListener implements UserSessionManager.UserSessionListener {

    final MessageManager manager;

    UserStateListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLogouted() {
        CommunicateMsgInfo msgInfo = new CommunicateMsgInfo();
        msgInfo.type = 1;
        // A null key with type 1 marks the logout; login sends the same type with the user id as
        // key.
        msgInfo.key = null;
        manager.connector.sendMessage(msgInfo);
    }

    @Override
    public void onLogined() {
        CommunicateMsgInfo msgInfo = new CommunicateMsgInfo();
        msgInfo.type = 1;
        msgInfo.key = UserSessionManager.getInstance().getUserId();
        manager.connector.sendMessage(msgInfo);
    }

    @Override
    public void onKicked() {
        AppLogger.debug(MessageManager.TAG, "onUserKicked");
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onStateChange(int oldState) {

    }
}
