package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterSecondFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterSecondFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * passwordEmpty is true while this field is empty. registerText stays disabled until passwordEmpty,
	 * mobileEmpty and verifyCodeEmpty are all false, so every field must hold text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.activity.passwordEmpty = false;
		} else {
			this.activity.passwordEmpty = true;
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
