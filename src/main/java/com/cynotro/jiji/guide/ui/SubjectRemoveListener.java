/*
 * Final step of the homepage hint: removes the whole overlay view from the parent group it was
 * added to.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;
import android.view.ViewGroup;

class SubjectRemoveListener implements View.OnClickListener {
	final HomepageGuide owner;
	final ViewGroup group;
	final View view;
	
	SubjectRemoveListener(HomepageGuide owner_, ViewGroup group_, View view_) {
		owner = owner_;
		group = group_;
		view = view_;
	}
	
	@Override
	public void onClick(View v) {
		group.removeView(view);
	}
}
