/*
 * Positive action of the exit dialog: it dismisses the dialog, then hides the keyboard and
 * finishes the post screen.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.DialogInterface;

class PostTopicExitConfirmListener implements DialogInterface.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicExitConfirmListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        dialog.dismiss();
        activity.hideKeyboard();
        activity.finish();
    }

}
