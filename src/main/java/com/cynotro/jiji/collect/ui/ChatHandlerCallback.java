package com.cynotro.jiji.collect.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.model.ChatMessage;

class ChatHandlerCallback implements Handler.Callback {
    final CollectChatFragment fragment;

    ChatHandlerCallback(CollectChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                ChatMessage chat = (ChatMessage) msg.obj;
                fragment.adapter.clearUnread(chat);
                break;
            }

            case 1:
            case 2: {
                ChatMessage chat = (ChatMessage) msg.obj;
                fragment.adapter.updateChat(chat);

                // Update state view
                fragment.hideEmpty();

                break;
            }

            case CollectChatFragment.MSG_SCROLL_TOP: {
                fragment.chatListView.getRefreshableView().setSelection(0);
                break;
            }

            default:
                break;
        }

        return false;
    }
}
