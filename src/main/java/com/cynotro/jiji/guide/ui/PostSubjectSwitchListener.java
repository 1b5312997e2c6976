/*
 * Moves the homepage hint from its first step to its second by hiding post_ly and showing
 * subject_ly inside the overlay view it holds.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;

import com.cynotro.jiji.R;

class PostSubjectSwitchListener implements View.OnClickListener {
	final HomepageGuide owner;
	final View view;
	
	PostSubjectSwitchListener(HomepageGuide owner_, View view_) {
		owner = owner_;
		view = view_;
	}
	
	@Override
	public void onClick(View v) {
		view.findViewById(R.id.post_ly).setVisibility(View.GONE);
		view.findViewById(R.id.subject_ly).setVisibility(View.VISIBLE);
	}
}
