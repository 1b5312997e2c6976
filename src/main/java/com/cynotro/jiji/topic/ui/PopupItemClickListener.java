/*
 * Turns a tap on a popup text row into a complaint. The tapped view's text is used as the reason
 * and goes to the dialog's topic if one is set, otherwise to its comment.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;
import android.widget.TextView;

class PopupItemClickListener implements View.OnClickListener {
    final ComplainDialog dialog;

    PopupItemClickListener(ComplainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cast requires every view given this listener to be a TextView.
        TextView t = (TextView) v;
        String text = t.getText().toString();

        if (dialog.topic != null) {
            dialog.complainTopic(text);
        } else if (dialog.comment != null) {
            dialog.complainComment(text);
        }

        // The dialog is dismissed even when neither a topic nor a comment is set, so every tap
        // closes it.
        dialog.dismiss();
    }

}
