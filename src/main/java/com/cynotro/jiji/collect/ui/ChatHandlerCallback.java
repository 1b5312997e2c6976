package com.cynotro.jiji.collect.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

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
                fragment.hideLoading();

                break;
            }

            case 3: {
                ((ListView) fragment.chatListView.getRefreshableView()).setSelection(0);
                break;
            }

            default:
                break;
        }

        return false;
    }
}
