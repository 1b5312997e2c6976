package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses and forwards on success, and forwards only the HTTP code on failure. A null listener
 * skips both.
 */
class ClearHistoryCallback implements ResponseCallback
{
    final ClearHistoryApi api;
    final ClearHistoryApi.ClearHistoryListener listener;

    ClearHistoryCallback(ClearHistoryApi api, ClearHistoryApi.ClearHistoryListener listener)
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

        ClearHistoryApi.ClearHistoryResponse response = api.parseResponse(responseContent);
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
