/*
 * Confirm handler for the login prompt: it dismisses the dialog, finishes the detail screen and
 * starts the login screen.
 */
package com.cynotro.jiji.topic.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.account.ui.LoginAccountActivity;
import com.cynotro.jiji.commonview.MessageDialog;

/**
 * 点击确认跳转到登录界面
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {
    final TopicDetailActivity activity;
    final MessageDialog dialog;
    LoginRedirectListener(TopicDetailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        // Finishing first means that going back from the login screen does not return to this
        // screen.
        activity.finish();

        LoginAccountActivity.start(activity);
    }
}
