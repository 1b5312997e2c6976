/*
 * Register button handler on the guide screen: opens the account registration screen, then records
 * a guide register-button event after the launch call.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.RegisterAccountActivity;
import com.cynotro.jiji.statistics.EventTracker;

class RegisterClickListener implements View.OnClickListener {
	// 父Activity
	final GuideActivity activity;
	
	RegisterClickListener(GuideActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View v) {
		RegisterAccountActivity.start(activity);
		EventTracker.trackGuideEnter(EventTracker.GUIDE_REGISTER_BTN);
	}
}
