package com.cynotro.jiji.user;

import com.cynotro.jiji.account.api.LogoutApi;

/**
 * Both callbacks are empty, so any response or error code from sendLogoutRequest is dropped.
 */
class SessionLoginCallback implements LogoutApi.LogoutListener {

    final UserSessionManager owner;

    SessionLoginCallback(UserSessionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, LogoutApi.LogoutResponse response) {
    }

    @Override
    public void onError(int code) {
    }
}
