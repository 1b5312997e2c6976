/*
 * Click handler for the guide screen's browse entry: opens the discover screen from the guide
 * activity, then records a guide-browser event.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;

import com.cynotro.jiji.discover.ui.DiscoverActivity;
import com.cynotro.jiji.statistics.EventTracker;

class BrowserClickListener implements View.OnClickListener {
	// 父Activity
	final GuideActivity activity;
	
	BrowserClickListener(GuideActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onClick(View v) {
		// enter discover
		DiscoverActivity.start(activity);
		EventTracker.trackGuideEnter(EventTracker.GUIDE_BROWSER_TYPE);
	}
}
