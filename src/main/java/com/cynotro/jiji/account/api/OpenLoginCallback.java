package com.cynotro.jiji.account.api;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.net.ResponseCallback;

/**
 * Parses and forwards on success, and forwards only the HTTP code on failure. A null listener
 * skips both.
 */
class OpenLoginCallback implements ResponseCallback
{
    final OpenLoginApi api;
    final OpenLoginApi.OpenLoginListener listener;

    OpenLoginCallback(OpenLoginApi api, OpenLoginApi.OpenLoginListener listener)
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

        // Logs only that a body arrived, not its content.
        AppLogger.debug(OpenLoginApi.TAG, "responseContent received");
        OpenLoginApi.OpenLoginResponse response = api.parseResponse(responseContent);
        listener.onResult(responseCode, response);
    }

    @Override
    public void onFailure(int responseCode)
    {
        // Logged before the null check, so failures are recorded even without a listener.
        AppLogger.debug(OpenLoginApi.TAG, "responseContent : " + responseCode);

        if (listener != null)
        {
            listener.onError(responseCode);
        }
    }
}
