/*
 * Receives the upload signature for one pending picture message, identified by chatId. On rtn 0
 * the token, key and domain are passed to sendPicFile with chatId to start the upload. Any other
 * rtn, or a failed request, puts the stored message into status 1 and refreshes the list.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.chat.message.QiniuSignRequester;

class QiniuSignListener implements QiniuSignRequester.QiniuSignCallback {
    final ChatDetailActivity activity;
    final String             chatId;

    QiniuSignListener(ChatDetailActivity activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onSignSuccess(int code, QiniuSignRequester.QiniuSignResult result) {

        AppLogger.debug(ChatDetailActivity.TAG, "get sign success : " + code);

        switch (result.rtn) {
            case 0:
                activity.sendPicFile(result.data.token, result.data.key, result.data.domain, chatId);
                break;

            default:
                // 更新聊天列表UI,失败态
                ChatMessage msg = activity.recordsById.get(chatId);
                msg.status = 1;
                activity.refreshAdapter();
                break;
        }
    }

    @Override
    public void onSignFailed(int code) {
        AppLogger.debug(ChatDetailActivity.TAG, "HttpGetQiniuSign onFailed: " + code);
        ChatMessage msg = activity.recordsById.get(chatId);
        msg.status = 1;
        activity.refreshAdapter();
    }
}
