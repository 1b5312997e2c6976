/*
 * Closes the screen on any click of its view by calling the activity's closeActivity.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

/**
 * 点击关闭界面
 */
class HeaderClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    HeaderClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
