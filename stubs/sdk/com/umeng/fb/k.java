// Stand-in for Umeng feedback (FeedbackAgent, obfuscated as com.umeng.fb.k): there is no
// feedback service, so c() does nothing and f() tells the user in a toast.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class k {
    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    /** Syncs replies to earlier feedback: none exist without the service. */
    public void c() {
    }

    /** Opens the feedback screen; the stand-in has none and says so. */
    public void f() {
        Toast.makeText(context, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
    }
}
