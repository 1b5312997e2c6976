/*
 * Closes the popup window it was built with when the chat detail hint's confirm button is clicked.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
	final ChatDetailGuide owner;
	final PopupWindow window;
	
	DismissClickListener(ChatDetailGuide owner_, PopupWindow window_) {
		owner = owner_;
		window = window_;
	}
	
	@Override
	public void onClick(View v) {
		window.dismiss();
	}
	
}
