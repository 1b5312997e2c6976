package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdFieldWatcher implements TextWatcher {

	final OpenBindMobileActivity activity;

	ThirdFieldWatcher(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,int count, int after) {
	}

	/**
	 * Sets activity.verifyCodeEmpty to true while this field is empty and false once it has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.verifyCodeEmpty = false;
		} else {
			activity.verifyCodeEmpty = true;
		}
		// Register is enabled only when passwordEmpty, verifyCodeEmpty and mobileEmpty are all false, that is, when
		// each watched field has text.
		if (activity.passwordEmpty || activity.verifyCodeEmpty || activity.mobileEmpty) {
			activity.registerText.setEnabled(false);
		} else {
			activity.registerText.setEnabled(true);
		}
	}
}
