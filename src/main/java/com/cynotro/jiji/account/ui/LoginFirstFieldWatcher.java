package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginFirstFieldWatcher implements TextWatcher {

	final LoginAccountActivity activity;

	LoginFirstFieldWatcher(LoginAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * initialized is true while this field is empty. loginText is enabled only when initialized
	 * and keyboardShown are both false, so both fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable a) {
		if (a.length() > 0) {
			this.activity.initialized = false;
		} else {
			this.activity.initialized = true;
		}
		if (!this.activity.initialized && !this.activity.keyboardShown) {
			this.activity.loginText.setEnabled(true);
		} else {
			this.activity.loginText.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence a, int b, int c, int d) {
	}

	@Override
	public void onTextChanged(CharSequence a, int b, int c, int d) {
	}
}
