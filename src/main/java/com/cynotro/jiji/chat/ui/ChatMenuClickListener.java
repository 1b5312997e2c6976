package com.cynotro.jiji.chat.ui;

import android.view.View;

class ChatMenuClickListener implements android.view.View.OnClickListener {
    final ChatDetailActivity activity;

    ChatMenuClickListener(ChatDetailActivity outer) {
        activity = outer;
    }

    /**
     * Leaves the chat on every click; nothing is checked first.
     */
    public void onClick(View v) {
        activity.finishChat();
    }
}
