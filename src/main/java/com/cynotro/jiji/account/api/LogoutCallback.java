package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * With no listener the response is neither parsed nor reported. On failure only the HTTP code is
 * forwarded.
 */
class LogoutCallback implements ResponseCallback
{
    final LogoutApi api;
    final LogoutApi.LogoutListener listener;

    LogoutCallback(LogoutApi api, LogoutApi.LogoutListener listener)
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

        LogoutApi.LogoutResponse response = api.parseResponse(responseContent);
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
