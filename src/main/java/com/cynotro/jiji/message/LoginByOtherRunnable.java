/*
 * Posted to the manager's handler on a login-elsewhere message; tells the session manager the user
 * was kicked.
 */
package com.cynotro.jiji.message;

import com.cynotro.jiji.user.UserSessionManager;

class LoginByOtherRunnable implements Runnable {

    final ServiceMessageCallback callback;

    LoginByOtherRunnable(ServiceMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UserSessionManager.getInstance().notifyUserKicked();
    }
}
