/*
 * Turns a tap on a row's content into a resend request, but only when bind marked the row
 * resendable (an own message with status 1) and a listener is set.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

class ChatRecordClickListener implements View.OnClickListener {
    final ChatRecordItemView view;

    ChatRecordClickListener(ChatRecordItemView outer) {
        view = outer;
    }

    @Override
    public void onClick(View v) {
        if (view.resendable && view.listener != null) {
            view.listener.onResend(view.message);
        }
    }
}
