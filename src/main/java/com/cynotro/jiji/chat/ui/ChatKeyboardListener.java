/*
 * Refreshes the chat list each time the soft keyboard is shown or hidden, without using the new
 * visibility.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.common.util.KeyboardUtil;

class ChatKeyboardListener implements KeyboardUtil.KeyboardListener {
    final ChatDetailActivity activity;

    ChatKeyboardListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onKeyboardChanged(boolean visible) {
        activity.refreshAdapter();
    }
}
