package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginSecondFieldWatcher implements TextWatcher {

	final LoginAccountActivity activity;

	LoginSecondFieldWatcher(LoginAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * keyboardShown is true while this field is empty. loginText is enabled only when
	 * keyboardShown and initialized are both false, so both fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable a) {
		if (a.length() > 0) {
			this.activity.keyboardShown = false;
		} else {
			this.activity.keyboardShown = true;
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
	public void onTextChanged(CharSequence c, int a, int b, int e) {
	}

}
