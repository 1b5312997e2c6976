/*
 * Finishes a send made through ChatSendApi. On success it saves state 3 with the server's publish
 * time and sender icon, updates the sender's conversation index and dispatches the message to
 * listeners. On failure it saves state 1. Both paths end by calling the caller's ResultListener,
 * which must not be null.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.message.ResultListener;
import com.cynotro.jiji.model.ChatMessage;

class FetchChatCallback implements ChatSendApi.SendListener {

    final ChatManager manager;
    final ChatMessage chatInfo;
    final ResultListener callback;

    FetchChatCallback(ChatManager manager, ChatMessage chatInfo, ResultListener callback) {
        this.manager = manager;
        this.chatInfo = chatInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, ChatSendApi.SendResult data) {
        chatInfo.status = 3;
        chatInfo.pubTime = data.chatData.pubTime;
        // The server's sender icon is stored in fromUserIconUrl, so the saved row and the index
        // both carry it.
        chatInfo.fromUserIconUrl = data.chatData.senderIconUrl;   // 我们用上这个字段

        // The sender's ID is passed as the owner, so the row is saved from the sending side.
        ChatManager.getInstance().saveChatWithSeq(chatInfo.chatID, chatInfo.fromUserID,
                chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.status, chatInfo.pubTime, chatInfo.fromUserIconUrl);
        // 从自己的角度，要保存一份自己发出的消息
        ChatInfoDatabase.getInstance().updateChatIndexLastMsg(chatInfo.topicID, chatInfo.fromUserID,
                chatInfo.toUserID, chatInfo.pubTime, chatInfo.chatID, chatInfo.fromUserIconUrl);

        // 主动通知
        manager.dispatchChatInfo(ChatManager.ChatListener.TYPE_PAIR, chatInfo);

        callback.onResult(true, chatInfo);
    }

    @Override
    public void onFailure(int code) {
        chatInfo.status = 1;
        // Publish time 0 and a null icon are saved, because no server data exists on failure.
        ChatManager.getInstance().saveChatWithSeq(chatInfo.chatID, chatInfo.fromUserID,
                chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, chatInfo.status, 0, null);

        callback.onResult(false, chatInfo);
    }

}
