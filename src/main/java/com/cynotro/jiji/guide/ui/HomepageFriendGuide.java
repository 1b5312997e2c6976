/*
 * Friend hint on the homepage that skips the PopupWindow path of GuidePopup and adds its inflated
 * layout directly into the parent view group, below the homepage_scroll_tab view.
 * bindGroupListeners lets the i_know button remove the overlay from that parent, and the touch
 * listener keeps the overlay catching touches until then.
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

public class HomepageFriendGuide extends GuidePopup {
	private final String tag = HomepageFriendGuide.class.getSimpleName();
	
	@Override
	protected String getTag() {
		return this.tag;
	}
	
	@Override
	public PopupWindow show(Activity activityContext, View parent) {
		// A null parent shows nothing and leaves the shown flag unset. A non-null parent must be a
		// ViewGroup, and the BELOW rule only takes effect when it is a RelativeLayout.
		if (parent != null) {
			ViewGroup parentGroup = (ViewGroup)parent;
			if (canShow()) {
				View contentView = createContentView(activityContext, parent);
				bindGroupListeners(contentView, parentGroup);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.BELOW, R.id.homepage_scroll_tab);
				parentGroup.addView(contentView, params);
				
				// set has shown
				HintShownPrefs.setHintShown(getTag());
			}
		}
		
		// Always null, since no PopupWindow is created on this path.
		return null;
	}

	@Override
	protected View createContentView(Activity activity, View parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		return inflater.inflate(R.layout.guide_homepage_friend, null);
	}
	
	@Override
	protected void setupContent(View contentView, PopupWindow window) {
	}

	protected void bindGroupListeners(View contentView, ViewGroup parent) {
		View iknow = contentView.findViewById(R.id.i_know);
		iknow.setOnClickListener(new RemoveViewClickListener(this, parent, contentView));
		
		contentView.setOnTouchListener(new FriendGuideTouchListener(this));
	}
}
