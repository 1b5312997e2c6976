/*
 * Bridges the HTTP layer to BanChatCallback: on success it parses the body through the requester
 * and passes the result on, and on failure it forwards the status code.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.net.ResponseCallback;

class BanChatResponseAdapter implements ResponseCallback {

    final BanChatRequester requester;
    final BanChatRequester.BanChatCallback callback;

    BanChatResponseAdapter(BanChatRequester requester, BanChatRequester.BanChatCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(int statusCode, String rspJson) {

        // With no callback the body is never parsed. A success here is only HTTP success, so the
        // caller still has to check result.rtn.
        if (callback != null) {
            BanChatRequester.BanChatResult result = requester.parseResponse(rspJson);
            callback.onBanChatSuccess(statusCode, result);
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(int statusCode) {
        if (callback != null) {
            callback.onBanChatFailed(statusCode);
        }
    }

}
