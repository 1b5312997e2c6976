package com.cynotro.jiji.account.wechat2;

import com.cynotro.common.net.ResponseCallback;

/**
 * Passes network results on to an AuthListener and parses successful bodies into an AccessToken.
 */
class AuthResponseHandler implements ResponseCallback {

    final WechatAuth.AuthListener listener;
    final WechatAuth wechatAuth;

    AuthResponseHandler(WechatAuth auth, WechatAuth.AuthListener authListener) {
        wechatAuth = auth;
        listener = authListener;
    }

    @Override
    public void onSuccess(int resultCode, String data) {
        // With no listener the body is never parsed. The result code is passed on unchanged.
        if (listener != null) {
            WechatAuth.AccessToken accessToken = wechatAuth.parseAccessToken(data);
            listener.onSuccess(resultCode, accessToken);
        }
    }

    @Override
    public void onFailure(int resultCode) {
        if (listener != null) {
            listener.onError(resultCode);
        }
    }
}
