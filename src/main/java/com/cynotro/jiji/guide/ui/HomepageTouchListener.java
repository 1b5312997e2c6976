/*
 * Touch listener for the homepage hint overlay; returning true consumes every touch so nothing
 * beneath the overlay reacts.
 */
package com.cynotro.jiji.guide.ui;

import android.view.MotionEvent;
import android.view.View;

class HomepageTouchListener implements View.OnTouchListener {
	final HomepageGuide owner;
	
	HomepageTouchListener(HomepageGuide owner_) {
		owner = owner_;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
