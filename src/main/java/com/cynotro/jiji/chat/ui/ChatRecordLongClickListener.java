/*
 * Opens a ready image on long press. It marks the row as long-pressed, records the first read time
 * locally and through the chat manager, queues the image for deletion where the rule below
 * applies, tells the listener, and starts the countdown.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.chat.message.ChatImageCache;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.model.ChatMessage;

class ChatRecordLongClickListener implements View.OnLongClickListener {
    final ChatRecordItemView view;

    ChatRecordLongClickListener(ChatRecordItemView outer) {
        view = outer;
    }

    @Override
    public boolean onLongClick(View view) {
        // When the image is not ready, false leaves the long press unconsumed.
        if (this.view.imageReady) {
            this.view.longPressed = true;
            // The read time is set only once, so reopening an image continues the same countdown
            // instead of restarting it.
            if (!this.view.message.isRead || this.view.message.readTime == ChatMessage.NO_READ_TIME) {
                this.view.message.isRead = true;
                this.view.message.readTime = System.currentTimeMillis();
                ChatManager.getInstance().saveChatWithTime(this.view.message.chatID, UserSessionManager.getInstance().getUserId(), this.view.message.topicID, this.view.message.toUserID, this.view.message.fromUserID, this.view.message.readTime);
            }
            // Received images and own images with status 3 are queued for deletion.
            if (!this.view.message.fromUserID.equals(UserSessionManager.getInstance().getUserId()) || this.view.message.status == 3) {
                ChatImageCache.getInstance().queueForDeletion(this.view.message.content);
            }
            if (this.view.listener != null) {
                this.view.listener.onLongPressed(this.view.message);
            }
            // Lets refreshCountdown schedule ticks; for own messages it returns without doing
            // anything.
            this.view.countingDown = true;
            this.view.refreshCountdown();
            return true;
        } else {
            return false;
        }
    }
}
