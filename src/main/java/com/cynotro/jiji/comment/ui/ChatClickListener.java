/*
 * Forwards a tap on the chat entry to the owning dialog's openChat, which also closes the dialog.
 */
package com.cynotro.jiji.comment.ui;

import android.view.View;

class ChatClickListener implements View.OnClickListener {

    final CommentActionDialog dialog;

    ChatClickListener(CommentActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openChat();
    }
}
