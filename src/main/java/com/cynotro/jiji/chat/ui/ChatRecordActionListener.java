/*
 * Handles a chat row's gestures for the chat screen. A press hides the soft keyboard, a long press
 * opens the image preview, a release hides the preview, and both release and countdown end redraw
 * the list. On a long press, read state is copied onto the activity's stored record, and a
 * received image is shown only for its remaining burn time. A resend is confirmed in a dialog
 * before the message goes back to the activity.
 */
package com.cynotro.jiji.chat.ui;

import android.graphics.Bitmap;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.chat.message.ChatImageCache;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.model.ChatMessage;

class ChatRecordActionListener implements ChatRecordItemView.ChatRecordListener {
    final ChatDetailActivity activity;

    ChatRecordActionListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onPressed(ChatMessage message) {
        if (KeyboardUtil.isKeyboardShown(activity)) {
            KeyboardUtil.hideKeyboard(activity, activity.publicEdit);
        }
    }

    public void onReleased() {
        activity.imagePreview.hide();
        activity.adapter.notifyDataSetChanged();
    }

    public void onLongPressed(ChatMessage message) {
        // The row's message and the record kept by chat ID may be different objects, so the fresh
        // read flag and read time are copied over; a record for this ID must exist.
        ChatMessage storedMessage = activity.recordsById.get(message.chatID);
        storedMessage.isRead = message.isRead;
        storedMessage.readTime = message.readTime;
        Bitmap bitmap;
        // Own images are decoded from a local file and received ones are taken from the download
        // cache; with no bitmap, nothing is shown.
        if (message.fromUserID.equals(UserSessionManager.getInstance().getUserId())) {
            bitmap = ChatImageCache.getInstance().decodeLocalBitmap(message.content);
        } else {
            bitmap = ChatImageCache.getInstance().getCachedBitmap(message.content);
        }
        if (bitmap != null) {
            if (storedMessage.fromUserID.equals(UserSessionManager.getInstance().getUserId())) {
                // Own images are passed -1 instead of a computed remaining time.
                activity.imagePreview.show(bitmap, -1L);
            } else {
                long remainingMs = System.currentTimeMillis();
                // burnType is in seconds. With burnType 10 and the image read 4000 ms ago, 10000 -
                // 4000 = 6000 ms remain; at zero or below the preview stays closed.
                remainingMs = storedMessage.burnType * 1000 - (remainingMs - storedMessage.readTime);
                if (remainingMs > 0L) {
                    activity.imagePreview.show(bitmap, remainingMs);
                }
            }
        }
    }

    public void onCountdownEnd() {
        activity.adapter.notifyDataSetChanged();
    }

    public void onResend(final ChatMessage message) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText("\u63d0\u793a");
        dialog.setContentText("\u662f\u5426\u91cd\u65b0\u53d1\u9001");
        dialog.setLeftButtonText("\u53d6\u6d88");
        dialog.setRightButtonText("\u786e\u5b9a");
        // Only the right button is wired; it resends through the activity.
        dialog.setRightButtonListener(
                new ResendDialogClickListener(this, message)
        );
        dialog.show();
    }
}
