/*
 * Offers three static helpers, each delegating to a single call on a class imported from the
 * com.umeng packages. The two open methods build a new instance from the given context on every
 * call.
 */
package com.cynotro.jiji.setting.ui;

import android.content.Context;

import com.umeng.b.f_2;
import com.umeng.fb.k;

public class FeedbackHelper {

    static public void openFeedback(Context context) {
        k agent = new k(context);
        agent.f();
    }

    static public void openFeedbackConversation(Context context) {
        k agent = new k(context);
        agent.c();
    }

    static public void setSessionTimeout() {
        f_2.a(60000L);
    }
}
