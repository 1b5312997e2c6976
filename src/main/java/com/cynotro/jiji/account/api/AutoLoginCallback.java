package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses the body through the api and forwards the result. With no listener nothing is parsed.
 */
class AutoLoginCallback implements ResponseCallback
{
    final AutoLoginApi api;
    final AutoLoginApi.AutoLoginListener listener;

    AutoLoginCallback(AutoLoginApi api, AutoLoginApi.AutoLoginListener listener)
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

        AutoLoginApi.AutoLoginResponse response = api.parseResponse(responseContent);
        listener.onResult(responseCode, response);
    }

    @Override
    public void onFailure(int responseCode)
    {
        // On failure only the HTTP code is forwarded.
        if (listener != null)
        {
            listener.onError(responseCode);
        }
    }
}
