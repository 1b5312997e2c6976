package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses and forwards on success, and forwards only the HTTP code on failure. A null listener
 * skips both.
 */
class RegisterAccountVerifyCallback implements ResponseCallback
{
    final RegisterAccountVerify api;
    final RegisterAccountVerify.RegisterAccountVerifyListener listener;

    RegisterAccountVerifyCallback(RegisterAccountVerify api, RegisterAccountVerify.RegisterAccountVerifyListener listener)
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

        RegisterAccountVerify.RegisterAccountVerifyResult result = api.parseResponse(responseContent);
        listener.onSuccess(responseCode, result);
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
