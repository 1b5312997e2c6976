package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginSecondFieldWatcher implements TextWatcher {

	final LoginAccountActivity activity;

	LoginSecondFieldWatcher(LoginAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * mobileEmpty is true while this field is empty. loginText is enabled only when
	 * mobileEmpty and passwordEmpty are both false, so both fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.activity.mobileEmpty = false;
		} else {
			this.activity.mobileEmpty = true;
		}
		if (!this.activity.passwordEmpty && !this.activity.mobileEmpty) {
			this.activity.loginText.setEnabled(true);
		} else {
			this.activity.loginText.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
