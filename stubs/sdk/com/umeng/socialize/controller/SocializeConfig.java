// Stand-in for Umeng social (the service configuration): keeps the platforms set up for sharing,
// with the obfuscated names ShareDialog uses and the clear name JDShareActivity uses.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.j;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {
    final Map<g, String> weixinAppIds = new EnumMap<g, String>(g.class);
    final Map<g, UMSsoHandler> ssoHandlers = new EnumMap<g, UMSsoHandler>(g.class);

    /** Sets up WeChat friends sharing (app id, target URL). */
    public void a(Activity activity, String appId, String targetUrl) {
        weixinAppIds.put(g.WEIXIN, appId);
    }

    /** Sets up WeChat moments sharing (app id, target URL). */
    public void b(Activity activity, String appId, String targetUrl) {
        weixinAppIds.put(g.WEIXIN_CIRCLE, appId);
    }

    /** Sets the Sina Weibo SSO handler. */
    public void b(j handler) {
        ssoHandlers.put(g.SINA, handler);
    }

    /** Sets the SMS handler. */
    public void d(j handler) {
        ssoHandlers.put(g.SMS, handler);
    }

    /**
     * The handler waiting for the activity result with this request code. The stand-in starts no
     * SSO activity, so there is none.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
