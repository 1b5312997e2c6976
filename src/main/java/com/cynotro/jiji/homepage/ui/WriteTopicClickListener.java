/*
 * Handles write-icon taps. A logged-out user gets the login prompt. Otherwise, when the lock is
 * open, the button flips between expanded and collapsed, the lock closes, and
 * ResetClickableRunnable reopens it after CLICK_DELAY.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class WriteTopicClickListener implements View.OnClickListener {

    final PublicTopicBtnView topicBtnView;

    WriteTopicClickListener(PublicTopicBtnView topicBtnView) {
        this.topicBtnView = topicBtnView;
    }

    @Override
    public void onClick(View v) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginRequiredDialog.showLoginRequiredDialog();
        } else if (topicBtnView.clickable) {
            topicBtnView.animateExpand(!topicBtnView.expanded);
            // Taps within those 600 ms, including ones forwarded by the overlay or the back key,
            // are dropped.
            topicBtnView.clickable = false;
            topicBtnView.handler.postDelayed(new ResetClickableRunnable(this), PublicTopicBtnView.CLICK_DELAY);
            EventTracker.trackHomepageClick(4);
        }
    }

}
