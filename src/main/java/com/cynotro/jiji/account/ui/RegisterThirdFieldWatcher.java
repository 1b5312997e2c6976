package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterThirdFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterThirdFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * verifyCodeEmpty is true while this field is empty. registerText is enabled only once
	 * verifyCodeEmpty, passwordEmpty and mobileEmpty are all false, so all three fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.activity.verifyCodeEmpty = false;
		} else {
			this.activity.verifyCodeEmpty = true;
		}
		if (!this.activity.passwordEmpty && !this.activity.mobileEmpty
				&& !this.activity.verifyCodeEmpty) {
			this.activity.registerText.setEnabled(true);
		} else {
			this.activity.registerText.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
