/*
 * Tracks the upload of one picture message, identified by chatId, and keeps its stored record's
 * status in step. onStart sets 2, onFailure sets 1, and onSuccess builds a new ChatMessage from
 * the record with the uploaded URL as content and passes it to sendPictureRecord. Progress reports
 * are ignored. Every callback expects the record to still be in recordsById.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.posttopic.image.QiniuUploader;

class QiniuUploadListener implements QiniuUploader.UploadListener {
    final ChatDetailActivity activity;
    final String             chatId;

    QiniuUploadListener(ChatDetailActivity activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onSuccess(QiniuUploader.UploadResult result) {
        AppLogger.debug(ChatDetailActivity.TAG, "upload  suc : ");
        AppLogger.debug(ChatDetailActivity.TAG, "qiniu image : " + result.url);

        String urlPic = result.url;
        ChatMessage chatMsg = activity.recordsById.get(chatId);
        // 创建新对象避免values共用对象
        ChatMessage newMsg = new ChatMessage(chatMsg);
        // Only the new object's content is set to the URL; the stored record itself is not
        // modified here.
        newMsg.content = urlPic;
        activity.sendPictureRecord(newMsg);
    }

    @Override
    public void onStart() {
        AppLogger.debug(ChatDetailActivity.TAG, "upload  onCancel ");
        ChatMessage msg = activity.recordsById.get(chatId);
        // A running upload shows as sending (status 2); the failure path sets 1.
        msg.status = 2;
        activity.refreshAdapter();
    }

    @Override
    public void onProgress(long uploadByte, long total) {

    }

    @Override
    public void onFailure(String error) {
        AppLogger.debug(ChatDetailActivity.TAG, "upload  fail : " + error);
        ChatMessage msg = activity.recordsById.get(chatId);
        msg.status = 1;
        activity.refreshAdapter();
    }
}
