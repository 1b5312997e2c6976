/*
 * Posts every result to the activity's handler as code 1, whether or not it succeeded; the success
 * flag is not passed on.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.message.ResultListener;

class ChatUserUpdateListener implements ResultListener {
    final ChatDetailActivity activity;

    ChatUserUpdateListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onResult(boolean success, Object result) {
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
