// Stand-in for Umeng feedback (FeedbackAgent, obfuscated as com.umeng.fb.k): there is no
// feedback service, so c() does nothing and f() opens the stand-in's own plain feedback screen
// (ConversationActivity, which the manifest declares as the SDK's would be).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class k {
    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    /** Syncs replies to earlier feedback: none exist without the service. */
    public void c() {
    }

    /** Opens the feedback screen. */
    public void f() {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
