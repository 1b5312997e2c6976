/*
 * Forwards page changes from the guide's scroll layout to GuideActivity.showPage so the dot
 * indicator follows the visible page.
 */
package com.cynotro.jiji.guide.ui;

import com.cynotro.jiji.commonview.JDScrollLayout;

class ScrollPageListener implements JDScrollLayout.OnPageChangeListener {
	// 父Activity
	final GuideActivity activity;
	
	ScrollPageListener(GuideActivity activity_) {
		activity = activity_;
	}
	
	@Override
	public void onPageChanged(int targetPage) {
		activity.showPage(targetPage);
	}
	
}
