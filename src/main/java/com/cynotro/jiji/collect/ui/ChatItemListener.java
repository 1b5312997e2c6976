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
        String localUserIconUrl = null;
        String otherUserIconUrl = null;
        if (info.message.fromUserID.equals(localUserId)) {
            otherUserId = info.message.toUserID;
            localUserIconUrl = info.message.fromUserIconUrl;
            otherUserIconUrl = info.message.toUserIconUrl;
        } else {
            otherUserId = info.message.fromUserID;
            localUserIconUrl = info.message.toUserIconUrl;
            otherUserIconUrl = info.message.fromUserIconUrl;
        }

        // Open chat page
        ChatDetailActivity.start(fragment.getActivity(), info.message.topicID, localUserId, otherUserId, localUserIconUrl, otherUserIconUrl);

        // Event tracker
        EventTracker.trackCollectItemClick("chat_join", info.message.topicID);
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
