/*
 * Applies ChatDetailActivity's UI updates posted to its handler, keyed by msg.what. 3 refreshes
 * the title and topic detail; 0 inserts a new message; 1 merges a server result, as posted by
 * ChatDataListener; 2 scrolls to the end; 100 makes the input focusable; 200 shows the emoji
 * panel. Returning false lets the Handler's own handleMessage run as well.
 */
package com.cynotro.jiji.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.statistics.EventTracker;

class ChatDetailHandler implements Handler.Callback {
    final ChatDetailActivity activity;

    ChatDetailHandler(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.updateTitle();
                activity.loadTopicDetail();
                break;

            case 0:
            	if(msg.obj instanceof ChatMessage)
            	{
            	    ChatMessage chatMsg = (ChatMessage)msg.obj;
            	    // New messages start as burning and are registered by chatID. That
            	    // registration lets case 1 and the upload listeners find the same object
            	    // later.
            	    chatMsg.burning = true;
            	    activity.addRecord(chatMsg);
            	    activity.recordsById.put(chatMsg.chatID, chatMsg);
            	    activity.refreshAdapter();
            	}
                break;
            case 1:
            	if(msg.obj instanceof ChatMessage)
            	{
            		ChatMessage msgObj = (ChatMessage)msg.obj;
            		// The incoming object is separate from the displayed one. Only status and
            		// fromUserIconUrl are copied onto the record the adapter shows, and that
            		// record must still be in recordsById.
            		ChatMessage orgMsg = activity.recordsById.get(msgObj.chatID);
            		orgMsg.status = msgObj.status;
            		orgMsg.fromUserIconUrl = msgObj.fromUserIconUrl;
            		activity.refreshAdapter();
            		// Status 3 is logged as 0 and any other status as -1. The last argument is
            		// burnType only for msgType 1, otherwise -1. Example: status 3, msgType 1,
            		// burnType 1 logs 0, 1, 1, 1.
            		EventTracker.trackChatPostNew(activity.topicId, 
            		        activity.isOwner, 
            		        (msgObj.content == null) ? 0 : msgObj.content.length(),
            		        (msgObj.status == 3) ? 0 : -1,
            		        msgObj.msgType, 
            		        msgObj.burnType,
            		        (msgObj.msgType == 1) ? msgObj.burnType : -1);
            	}
                break;

            case 2:
                if (!activity.records.isEmpty()) {
                    // Scrolls to position records.size(), the end of the list. Skipped when there
                    // are no records.
                    activity.recordList.getRefreshableView().setSelection(activity.records.size());
                }
                break;
            case 100:
                activity.publicEdit.setFocusable(true);
                activity.publicEdit.setFocusableInTouchMode(true);
                break;
            case 200:
                activity.emojiView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }
}
