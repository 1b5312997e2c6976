// Stand-in for Umeng social (com.umeng.socialize.controller.UMSocialService): nothing leaves the
// device. A post reports start and then success (200) synchronously; an authorisation reports
// start and completion synchronously and marks the platform authorised.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** The configuration (obfuscated name). */
    public SocializeConfig a() {
        return config;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Sets the content of the next post. */
    public void a(BaseShareContent content) {
        this.shareContent = content;
    }

    /** Posts the content to the platform. */
    public void a(Context context, g platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.a();
        listener.a(platform, 200, new m(descriptor));
    }

    /** Authorises this app on the platform. */
    public void a(Activity activity, g platform, SocializeListeners.UMAuthListener listener) {
        com.umeng.socialize.db.a_2.markAuthorised(platform);
        if (listener == null) {
            return;
        }
        listener.a(platform);
        Bundle values = new Bundle();
        values.putString("platform", platform.name());
        listener.a(values, platform);
    }
}
