// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat app here:
// the stand-in plays its part in a sign-in. sendReq(SendAuth.Req) answers at once, as the WeChat app
// would after the user agreed, by starting the app's <package>.wxapi.WXEntryActivity with a sign-in
// code; handleIntent turns that intent back into a SendAuth.Resp. The code is "<user>.<nonce>", the
// user from the system property wechat.standin.user (default "tester"); the server's token exchange
// turns it into that user's openid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String user = System.getProperty("wechat.standin.user", "tester");
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("code", user + "." + UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra("state", ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getStringExtra("code") == null) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = intent.getStringExtra("code");
            resp.state = intent.getStringExtra("state");
            handler.onResp(resp);
            return true;
        }
    }
}
