package com.cynotro.jiji.setting.ui;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    FeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to FeedbackHelper through the activity.
        this.activity.openFeedback();
    }
}
