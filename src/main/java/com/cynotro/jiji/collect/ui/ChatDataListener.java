package com.cynotro.jiji.collect.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

class ChatDataListener implements ChatManager.ChatListener {
    final CollectChatFragment fragment;

    ChatDataListener(CollectChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatReceived(int action, ChatMessage info) {
        if (info != null && info.chatID != null) {
            switch (action) {
                case ChatManager.ChatListener.TYPE_GLOBAL:
                    fragment.handler.obtainMessage(2, info).sendToTarget();
                    break;

                case ChatManager.ChatListener.TYPE_PAIR:
                    fragment.handler.obtainMessage(1, info).sendToTarget();
                    break;

                case 2:
                    fragment.handler.obtainMessage(0, info).sendToTarget();
                    break;

                default:
                    break;
            }
        } else {
            AppLogger.debug(CollectChatFragment.TAG, "onDataChange chatinfo param invalid");
        }
    }
}
