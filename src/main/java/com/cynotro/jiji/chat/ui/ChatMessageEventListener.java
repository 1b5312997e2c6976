/*
 * Forwards events from the chat manager to the chat screen's handler, so received messages are
 * handled on that handler's thread.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

class ChatMessageEventListener implements ChatManager.ChatListener {
    final ChatDetailActivity activity;

    ChatMessageEventListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onChatReceived(int type, ChatMessage message) {
        // Only global events are posted, as code 0 carrying the message; every other type is
        // dropped.
        switch (type) {
            default:
                break;
            case ChatManager.ChatListener.TYPE_GLOBAL:
                activity.handler.obtainMessage(0, message).sendToTarget();
                break;
        }
    }
}
