package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterFirstFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterFirstFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * mobileEmpty is true while this field is empty. The register button is enabled only when mobileEmpty,
	 * passwordEmpty and verifyCodeEmpty are all false, so all three fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.activity.mobileEmpty = false;
		} else {
			this.activity.mobileEmpty = true;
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
