package com.cynotro.jiji.collect.ui;

import android.support.v4.app.FragmentActivity;

import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.statistics.EventTracker;

class ChatItemListener implements ChatCollectItemView.OnItemActionListener {
    final CollectChatFragment fragment;

    ChatItemListener(CollectChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CollectItem info) {
        String localUserId = UserSessionManager.getInstance().getUserId();
        String otherUserId = null;
        String localUserName = null;
        String otherUserName = null;
        if (info.chat.fromUserId.equals(localUserId)) {
            otherUserId = info.chat.toUserId;
            localUserName = info.chat.fromUserName;
            otherUserName = info.chat.toUserName;
        } else {
            otherUserId = info.chat.fromUserId;
            localUserName = info.chat.toUserName;
            otherUserName = info.chat.fromUserName;
        }

        // Open chat page
        ChatDetailActivity.start(fragment.getActivity(), info.chat.chatId, localUserId, otherUserId, localUserName, otherUserName);

        // Event tracker
        EventTracker.trackCollectItemClick("chat_join", info.chat.chatId);
    }

    @Override
    public void onItemDeleted(CollectItem info) {
        fragment.adapter.removeItem(info);

        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof CollectActivity) {
            CollectActivity collectActivity = (CollectActivity) activity;
            collectActivity.onChatCollectDeleted();
        }

        if (fragment.adapter.getItems().isEmpty()) {
            fragment.showNoMore();
        }
    }
};
