package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses only when a listener exists. On failure only the HTTP code is forwarded.
 */
class LoginCallback implements ResponseCallback
{
    final LoginApi api;
    final LoginApi.LoginListener listener;

    LoginCallback(LoginApi api, LoginApi.LoginListener listener)
    {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int responseCode, String responseContent)
    {
        if (listener == null)
        {
            return;
        }

        LoginApi.LoginResponse response = api.parseResponse(responseContent);
        listener.onResult(responseCode, response);
    }

    @Override
    public void onFailure(int responseCode)
    {
        if (listener != null)
        {
            listener.onError(responseCode);
        }
    }
}
