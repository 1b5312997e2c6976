// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat app to
// talk to: the API says WeChat is not installed, sends nothing, and an intent handed to it (only the
// WeChat app would start the callback activity) is answered as a sign-in that is not supported.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final int ERR_UNSUPPORT = -5;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = ERR_UNSUPPORT;
            resp.errStr = "WeChat is not available";
            handler.onResp(resp);
            return true;
        }
    }
}
