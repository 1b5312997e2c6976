package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Turns a raw HTTP callback into ResetPasswordVerify listener calls, parsing the body through the
 * owner.
 */
class LoginCallbackAdapter implements ResponseCallback
{
    final ResetPasswordVerify owner;
    final ResetPasswordVerify.ResetPasswordVerifyListener listener;

    LoginCallbackAdapter(ResetPasswordVerify owner, ResetPasswordVerify.ResetPasswordVerifyListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int responseCode, String responseContent)
    {
        // With no listener the body is not even parsed.
        if (listener == null)
        {
            return;
        }

        ResetPasswordVerify.ResetPasswordVerifyResult result = owner.parseResponse(responseContent);
        listener.onSuccess(responseCode, result);
    }

    @Override
    public void onFailure(int responseCode)
    {
        // On failure only the HTTP code is passed on.
        if (listener != null)
        {
            listener.onError(responseCode);
        }
    }
}
