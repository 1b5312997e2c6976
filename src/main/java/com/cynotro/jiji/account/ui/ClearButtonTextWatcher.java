/*
 * Keeps an EditText's clear button in step with its content after every edit, working alongside
 * ClearButtonFocusListener, which reacts to focus changes.
 */
package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

// the textwatcher class to control the button visibility
final class ClearButtonTextWatcher implements TextWatcher {

	final ImageView clearButton;
	final EditText editText;

	ClearButtonTextWatcher(ImageView clearButton, EditText editText) {
		this.clearButton = clearButton;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() == 0) {
			this.clearButton.setVisibility(View.GONE);
		} else {
			// Non-empty text in an unfocused field leaves visibility unchanged; hiding the button
			// on focus loss is left to the focus listener.
			if (this.editText.hasFocus()) {
				this.clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only afterTextChanged acts, once the edit has been applied.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
