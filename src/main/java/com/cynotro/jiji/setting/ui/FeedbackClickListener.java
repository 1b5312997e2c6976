/*
 * Handles a click on the feedback row. It records the event with EventTracker before calling
 * SettingActivity.openFeedback, so the event is logged even if opening throws.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

import com.cynotro.jiji.statistics.EventTracker;

class FeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    FeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackSettingFeedback();
        this.activity.openFeedback();
    }
}
