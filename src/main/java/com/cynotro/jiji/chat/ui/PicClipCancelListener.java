/*
 * Cancel button of the clip screen: it reports RESULT_CANCELED to the caller, saves nothing and
 * closes the screen.
 */
package com.cynotro.jiji.chat.ui;

import android.app.Activity;
import android.view.View;

class PicClipCancelListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;

    PicClipCancelListener(ChatPicClipActivity outer) {
        activity = outer;
    }

    public void onClick(View view) {
        // No result data is attached.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
