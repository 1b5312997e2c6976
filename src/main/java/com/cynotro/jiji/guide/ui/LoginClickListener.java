/*
 * Login button handler on the guide screen: opens the account login screen, then records a guide
 * login-button event. GuideActivity.onResume leaves the guide once a session exists.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginAccountActivity;
import com.cynotro.jiji.statistics.EventTracker;

class LoginClickListener implements View.OnClickListener {
	// 父Activity
	final GuideActivity activity;
	
	LoginClickListener(GuideActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View v) {
		LoginAccountActivity.start(activity);
		EventTracker.trackGuideEnter(EventTracker.GUIDE_LOGIN_BTN);
	}
}
