package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

class ChatErrorRetryListener implements JDErrorLayout.ErrorLayoutListener {
    final CollectChatFragment fragment;

    ChatErrorRetryListener(CollectChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Show loading view
        fragment.stateLayout.hideError();
        fragment.stateLayout.showLoading();

        // Load chats
        fragment.loadChats();
    }
};
