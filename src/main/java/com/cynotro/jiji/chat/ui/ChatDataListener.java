package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.message.ResultListener;

class ChatDataListener implements ResultListener {
    final ChatDetailActivity activity;

    ChatDataListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, Object result) {
        // Sends result to the handler as message 1. isSuccess is not passed on.
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
