/*
 * Touch listener for the friend hint overlay, which stays in place until its i_know button removes
 * it from the parent.
 */
package com.cynotro.jiji.guide.ui;

import android.view.MotionEvent;
import android.view.View;

class FriendGuideTouchListener implements View.OnTouchListener {
	final HomepageFriendGuide owner;
	
	FriendGuideTouchListener(HomepageFriendGuide owner_) {
		owner = owner_;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// user can't touch anything below
		return true;
	}
}
