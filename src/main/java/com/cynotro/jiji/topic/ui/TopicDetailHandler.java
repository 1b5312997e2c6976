/*
 * Handles refresh messages: what 0 reloads summaries for the topic owner and otherwise refreshes
 * the title-bar button.
 */
package com.cynotro.jiji.topic.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新主题消息
 */
class TopicDetailHandler implements Handler.Callback {

    final TopicDetailActivity activity;
    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            {
                if(activity.isOwner) {
                    activity.loadSummaries();
                } else {
                    activity.refreshTitleBarButton();
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well. Any other what value
        // is ignored here.
        return false;
    }
}
