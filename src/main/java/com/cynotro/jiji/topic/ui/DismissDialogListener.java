/*
 * Dialog button handler that dismisses the MessageDialog it was built with, whichever button index
 * was pressed, instead of the DialogInterface it receives.
 */
package com.cynotro.jiji.topic.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.commonview.MessageDialog;

/**
 * 点击确认关闭dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final TopicDetailActivity activity;
    final MessageDialog dialog;
    DismissDialogListener(TopicDetailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
