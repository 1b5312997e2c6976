/*
 * Runs on the row's own handler and drives its burn countdown. Each code 0 message calls
 * refreshCountdown, which posts the next tick itself.
 */
package com.cynotro.jiji.chat.ui;

import android.os.Handler;
import android.os.Message;

class ChatRecordItemCallback implements Handler.Callback {
    final ChatRecordItemView view;

    ChatRecordItemCallback(ChatRecordItemView outer) {
        view = outer;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                view.refreshCountdown();
                break;
        }

        // Returning false lets the handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }
}
