package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.statistics.EventTracker;

class BurnToggleListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    BurnToggleListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // topicFlag decides burnType when sending (1 when set). The label's selected state mirrors
        // it.
        activity.topicFlag = !activity.topicFlag;
        activity.burnText.setSelected(activity.topicFlag);
        EventTracker.trackChatBtnClick("burn");
    }
}
