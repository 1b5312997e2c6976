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
        // burnEnabled decides burnType when sending (1 when set). The label's selected state mirrors
        // it.
        activity.burnEnabled = !activity.burnEnabled;
        activity.burnText.setSelected(activity.burnEnabled);
        EventTracker.trackChatBtnClick("burn");
    }
}
