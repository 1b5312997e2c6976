/*
 * Puts a click behind login: a logged-out user gets the login-required dialog, and a logged-in
 * user gets the photo picker for the activity.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.homepage.animation.PhotoPickerDialog;
import com.cynotro.jiji.user.UserSessionManager;

class LoginCheckClickListener implements View.OnClickListener {
    final VoteListActivity activity;
    LoginCheckClickListener(VoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Login state is read at click time from the session singleton.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginRequiredDialog.showLoginRequiredDialog();
        } else {
            // 跳转到拍照
            PhotoPickerDialog.showPhotoPicker(activity);
        }
    }
}
