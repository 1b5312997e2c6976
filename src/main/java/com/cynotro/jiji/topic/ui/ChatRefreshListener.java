/*
 * Forwards every chat event, whatever its type or message, to the activity's handler as an empty
 * message with what 0.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

/**
 * 私聊消息变化监听
 */
class ChatRefreshListener implements ChatManager.ChatListener {
    final TopicDetailActivity activity;
    ChatRefreshListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatReceived(int eventType, ChatMessage chatMessage) {
        activity.handler.sendEmptyMessage(0);
    }
}
