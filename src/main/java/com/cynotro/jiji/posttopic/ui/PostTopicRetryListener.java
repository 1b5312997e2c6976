/*
 * Dialog button handler that dismisses the dialog and brings the post screen's text input back
 * through delayShowInput.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.DialogInterface;

class PostTopicRetryListener implements  DialogInterface.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicRetryListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.delayShowInput();
    }
}
