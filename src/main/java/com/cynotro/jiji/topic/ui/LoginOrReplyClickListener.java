/*
 * Gates the whisper entry on login: a click while signed out shows the login dialog, and a click
 * while signed in goes to the activity's onWhisperClick.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.user.UserSessionManager;

/**
 * 点击悄悄话入口
 */
class LoginOrReplyClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    LoginOrReplyClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            activity.showLoginDialog();
        } else {
            activity.onWhisperClick();
        }
    }
}
