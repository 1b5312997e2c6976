package com.cynotro.jiji.backstage.api;

/**
 * Sends data to an address on behalf of the client, reporting the outcome through the callback.
 */
public interface ApiSender {

    interface ApiSendCallback {
        void onSendSuccess();

        void onSendFail();
    }

    void send(String address, String data, ApiSendCallback callback);
}
