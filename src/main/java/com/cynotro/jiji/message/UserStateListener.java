package com.cynotro.jiji.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * Keeps the service informed of the current user across login and logout.
 */
class UserStateListener implements UserSessionManager.UserSessionListener {

    final MessageManager manager;

    UserStateListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserLogouted() {
        CommunicateMsgInfo msgInfo = new CommunicateMsgInfo();
        // Type 1 carries the user: null on logout, the user id on login.
        msgInfo.type = 1;
        msgInfo.userId = null;
        // The result is ignored. If the service is not yet bound, this update is simply dropped.
        manager.connector.sendMessage(msgInfo);
    }

    @Override
    public void onUserLogined() {
        CommunicateMsgInfo msgInfo = new CommunicateMsgInfo();
        msgInfo.type = 1;
        msgInfo.userId = UserSessionManager.getInstance().getUserId();
        manager.connector.sendMessage(msgInfo);
    }

    @Override
    public void onUserKicked() {
        AppLogger.debug(MessageManager.TAG, "onUserKicked");
    }

    @Override
    public void onUserSessionExpired() {

    }

    @Override
    public void onUserStateChanged(int oldState) {

    }
}
