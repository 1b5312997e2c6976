// Stand-in for Umeng social (OauthHelper, obfuscated as com.umeng.socialize.db.a_2): which
// platforms this process has authorised through the stand-in service.
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.g;

import java.util.EnumSet;

public class a_2 {
    private static final EnumSet<g> authorised = EnumSet.noneOf(g.class);

    /** Whether the platform is authorised. */
    public static synchronized boolean a(Context context, g platform) {
        return authorised.contains(platform);
    }

    /** Marks the platform authorised; called by the stand-in service after an authorisation. */
    public static synchronized void markAuthorised(g platform) {
        authorised.add(platform);
    }
}
