/*
 * One-time chat detail hint that uses the popup flow in GuidePopup: it inflates its own layout and
 * wires the layout's i_know button to dismiss the popup window.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cynotro.jiji.R;

public class ChatDetailGuide extends GuidePopup {
	/**
	 * Returned by getTag, so this class name is the key under which the hint is recorded as shown.
	 */
	private final String tag = ChatDetailGuide.class.getSimpleName();
	
	@Override
	protected String getTag() {
		return this.tag;
	}
	
	@Override
	protected View createContentView(Activity activity, View parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		return inflater.inflate(R.layout.guide_chat_detail, null);
	}
	
	@Override
	protected void setupContent(View contentView, PopupWindow window) {
		View iknow = contentView.findViewById(R.id.i_know);
		iknow.setOnClickListener(new DismissClickListener(this, window));
	}

}
