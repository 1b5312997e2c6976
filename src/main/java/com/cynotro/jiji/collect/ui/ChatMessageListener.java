/*
 * Reacts to any incoming chat, whatever its type or content, by scheduling a badge refresh on the
 * activity's main thread.
 */
package com.cynotro.jiji.collect.ui;

import android.os.Handler;

import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

class ChatMessageListener implements ChatManager.ChatListener {

    final CollectActivity activity;

    ChatMessageListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatReceived(int type, ChatMessage msg) {
        // A Handler on the main looper moves the work off whichever thread called onChatReceived.
        // A new Handler is built for each message.
        final Handler handler = new Handler(activity.getMainLooper());
        handler.post(new ChatRefreshRunnable(this));
    }
}
