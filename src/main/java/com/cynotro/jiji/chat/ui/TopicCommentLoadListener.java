package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.chat.message.ChatOperationApi;

/**
 * Result of the topic operation list (the visitor's praises and comments). Success puts the
 * topic and those operations above the records and loads the records; rtn RESULT_BANNED means the
 * other party banned the own user, who may then read but not send. Anything else shows the error
 * view, whose retry loads the list again.
 */
class TopicCommentLoadListener implements ChatOperationApi.OperationListener {
    final ChatDetailActivity activity;

    TopicCommentLoadListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onSuccess(int code, ChatOperationApi.OperationResult result) {
        if (code == 200 && result.resultCode == ChatOperationApi.OperationResult.RESULT_SUCCESS) {
            activity.topicComments = result.data.operations;
        } else if (code == 200 && result.resultCode == ChatOperationApi.OperationResult.RESULT_BANNED) {
            activity.isSelfBanned = true;
        } else {
            onFailure(code);
            return;
        }

        View header = activity.buildTopicInfoView();
        if (header != null) {
            activity.recordList.getRefreshableView().addHeaderView(header);
        }
        activity.initData();
    }

    @Override
    public void onFailure(int code) {
        AppLogger.debug(ChatDetailActivity.TAG, "load topic operations failed: " + code);
        activity.topicComments = null;
        activity.showErrorView();
    }
}
