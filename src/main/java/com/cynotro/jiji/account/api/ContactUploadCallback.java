package com.cynotro.jiji.account.api;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses and forwards on success, and forwards only the HTTP code on failure. A null listener
 * skips both.
 */
class ContactUploadCallback implements ResponseCallback
{
    final ContactUploader api;
    final ContactUploader.ContactUploadListener listener;

    ContactUploadCallback(ContactUploader api, ContactUploader.ContactUploadListener listener)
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

        ContactUploader.ContactUploadResult result = api.parseResponse(responseContent);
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
