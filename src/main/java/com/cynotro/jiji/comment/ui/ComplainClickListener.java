/*
 * Forwards a tap on the complain entry to openComplain, which shows the complaint dialog and
 * closes this one.
 */
package com.cynotro.jiji.comment.ui;

import android.view.View;

class ComplainClickListener implements View.OnClickListener {

    final CommentActionDialog dialog;

    ComplainClickListener(CommentActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openComplain();
    }
}
