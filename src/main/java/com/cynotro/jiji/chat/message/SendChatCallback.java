/*
 * Finishes a send made through MessageManager. Success saves state 3, updates the sender's
 * conversation index with the message's own publish time and dispatches the message to listeners;
 * failure saves state 1. The caller's ResultListener is then called with the same chatInfo and
 * must not be null.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.message.ResultListener;
import com.cynotro.jiji.model.ChatMessage;

class SendChatCallback implements ResultListener {

    final ChatManager manager;
    final ChatMessage chatInfo;
    final ResultListener callback;

    SendChatCallback(ChatManager manager, ChatMessage chatInfo, ResultListener callback) {
        this.manager = manager;
        this.chatInfo = chatInfo;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, Object data) {
        AppLogger.debug(ChatManager.TAG, "sendChat onTaskFinish:" + bSuccess );

        if (bSuccess) {
            chatInfo.status = 3;
            // No server data arrives here, unlike in FetchChatCallback, so publish time 0 and a
            // null icon are saved.
            ChatManager.getInstance().saveChatWithSeq(chatInfo.chatID, chatInfo.fromUserID,
                    chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.status, 0, null);
            // 从自己的角度，要保存一份自己发出的消息
            ChatInfoDatabase.getInstance().updateChatIndexLastMsg(chatInfo.topicID, chatInfo.fromUserID,
                    chatInfo.toUserID, chatInfo.pubTime, chatInfo.chatID, null);

            // 主动通知
            manager.dispatchChatInfo(ChatManager.ChatListener.TYPE_PAIR, chatInfo);
        } else {
            chatInfo.status = 1;
            ChatManager.getInstance().saveChatWithSeq(chatInfo.chatID, chatInfo.fromUserID,
                    chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.status, 0, null);
        }

        callback.onResult(bSuccess, chatInfo);
    }
}
