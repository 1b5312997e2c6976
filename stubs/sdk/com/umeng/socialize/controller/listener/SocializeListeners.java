// Stand-in for Umeng social (com.umeng.socialize.controller.listener.SocializeListeners), with the
// obfuscated method names the callers use.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

public class SocializeListeners {

    public interface SnsPostListener {
        /** The post starts. */
        void a();

        /** The post ended; code 200 is success. */
        void a(g platform, int code, m entity);
    }

    public interface UMAuthListener {
        /** Authorisation starts. */
        void a(g platform);

        /** Authorisation failed. */
        void a(com.umeng.socialize.a.a_2 error, g platform);

        /** Authorisation done; the bundle holds the granted values. */
        void a(Bundle values, g platform);

        /** Authorisation cancelled. */
        void b(g platform);
    }
}
