/*
 * Gates posting on login: a click while signed out shows the login dialog, and a click while
 * signed in asks the activity to post the current comment.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.user.UserSessionManager;

/**
 * 未登录时提示登录，否则发表评论
 */
class LoginOrCollectClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    LoginOrCollectClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            activity.showLoginDialog();
        } else {
            activity.postComment();
        }
    }
}
