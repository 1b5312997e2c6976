package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses and forwards on success, and forwards only the HTTP code on failure. A null listener
 * skips both.
 */
class OpenBindVerifyCallback implements ResponseCallback
{
    final OpenBindVerifyApi api;
    final OpenBindVerifyApi.OpenBindVerifyListener listener;

    OpenBindVerifyCallback(OpenBindVerifyApi api, OpenBindVerifyApi.OpenBindVerifyListener listener)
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

        OpenBindVerifyApi.OpenBindVerifyResponse response = api.parseResponse(responseContent);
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
