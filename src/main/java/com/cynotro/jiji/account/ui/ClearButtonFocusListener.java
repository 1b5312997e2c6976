/*
 * Shows or hides an EditText's clear button when the field gains or loses focus; ClearButtonBinder
 * installs it together with the text watcher and the click listener.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

// the focus listener to control the visibility of the clear text button
final class ClearButtonFocusListener implements View.OnFocusChangeListener {
	
	final EditText editText;
	final ImageView clearButton;
	
	ClearButtonFocusListener(EditText editText , ImageView clearButton) {
		this.editText = editText;
		this.clearButton = clearButton;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Reads the stored EditText rather than v. Empty text hides the button whatever the focus,
		// so the button shows only for a focused, non-empty field.
		if (this.editText.getText().length() == 0) {
			
			this.clearButton.setVisibility(View.GONE);
			
		} else {
			
			if (hasFocus) {
				
				this.clearButton.setVisibility(View.VISIBLE);
				
			} else {
				
				this.clearButton.setVisibility(View.GONE);
				
			}
			
		}
		
	}
	
}
