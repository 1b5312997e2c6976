/*
 * Confirm button of the resend dialog: it closes the dialog, then asks the chat activity, reached
 * through the action listener, to resend the stored message.
 */
package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.model.ChatMessage;

class ResendDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ChatRecordActionListener actionListener;
    final ChatMessage message;

    ResendDialogClickListener(ChatRecordActionListener outer, ChatMessage msg) {
        actionListener = outer;
        message = msg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button this is attached to triggers a resend.
        dialog.dismiss();
        actionListener.activity.resendRecord(message);
    }
}
