/*
 * When the dialog it is attached to is cancelled, the post screen asks for its text input again
 * through delayShowInput.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.DialogInterface;

class PostTopicCancelListener implements DialogInterface.OnCancelListener {

    final PostTopicActivityNew activity;

    PostTopicCancelListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.delayShowInput();
    }
}
