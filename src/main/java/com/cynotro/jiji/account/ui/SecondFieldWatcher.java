package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SecondFieldWatcher implements TextWatcher {

	final OpenBindMobileActivity activity;

	SecondFieldWatcher(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Sets activity.passwordEmpty to true while this field is empty and false once it has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.passwordEmpty = false;
		} else {
			activity.passwordEmpty = true;
		}
		// Register is enabled only when passwordEmpty, mobileEmpty and verifyCodeEmpty are all false, that is, when
		// each watched field has text.
		if (activity.passwordEmpty || activity.mobileEmpty || activity.verifyCodeEmpty) {
			activity.registerText.setEnabled(false);
		} else {
			activity.registerText.setEnabled(true);
		}
	}
}
