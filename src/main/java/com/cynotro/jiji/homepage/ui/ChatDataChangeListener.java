/*
 * Turns each received chat message into a what-10000 message on the activity's handler, where
 * MainMessageHandler refreshes the badges.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

class ChatDataChangeListener implements ChatManager.ChatListener {

    final MainActivity activity;

    ChatDataChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChatReceived(int type, ChatMessage msg) {
        // Posts only if no 10000 is still pending, so a burst of chats leads to a single badge
        // update.
        if(!activity.handler.hasMessages(10000)) {
            AppLogger.debug(MainActivity.TAG, "chat onDataChange");
            activity.handler.sendEmptyMessage(10000);
        }
    }
}
