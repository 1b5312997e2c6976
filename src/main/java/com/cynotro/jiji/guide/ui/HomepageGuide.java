/*
 * Two-step homepage hint, added as a full-size child of the parent view group rather than shown in
 * a PopupWindow. The i_know_post button hides post_ly and shows subject_ly, and the i_know_subject
 * button then removes the whole overlay from the parent.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cynotro.jiji.R;
import com.cynotro.jiji.prefs.HintShownPrefs;

public class HomepageGuide extends GuidePopup {
	private final String tag = HomepageGuide.class.getSimpleName();
	
	@Override
	protected String getTag() {
		return this.tag;
	}
	
	@Override
	public PopupWindow show(Activity activityContext, View parent) {
		// Nothing is shown or recorded for a null parent. The shown flag is written as soon as the
		// view is added, before either button is pressed, so closing the app mid-hint still counts
		// as shown.
		if (parent != null) {
			ViewGroup parentGroup = (ViewGroup)parent;
			if (canShow()) {
				View contentView = createContentView(activityContext, parent);
				bindGroupListeners(contentView, parentGroup);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				parentGroup.addView(contentView, params);
				
				// set has shown
				HintShownPrefs.setHintShown(getTag());
			}
		}
		
		return null;
	}

	@Override
	protected View createContentView(Activity activity, View parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		return inflater.inflate(R.layout.guide_homepage, null);
	}

	@Override
	protected void setupContent(View contentView, PopupWindow window) {
	}
	
	protected void bindGroupListeners(View contentView, ViewGroup parent) {
		View postSubjectIknow = contentView.findViewById(R.id.i_know_post);
		postSubjectIknow.setOnClickListener(new PostSubjectSwitchListener(this, contentView));
		
		View subjectIknow = contentView.findViewById(R.id.i_know_subject);
		subjectIknow.setOnClickListener(new SubjectRemoveListener(this, parent, contentView));
		
		// Consuming touches on the overlay keeps the homepage underneath from reacting while
		// either step of the hint is up.
		contentView.setOnTouchListener(new HomepageTouchListener(this));
	}
	
}
