package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterSecondFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterSecondFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * visible is true while this field is empty. registerText stays disabled until visible,
	 * enabled and keyboardShown are all false, so every field must hold text.
	 */
	@Override
	public void afterTextChanged(Editable a) {
		if (a.length() > 0) {
			this.activity.visible = false;
		} else {
			this.activity.visible = true;
		}
		if (!this.activity.visible && !this.activity.enabled
				&& !this.activity.keyboardShown) {
			this.activity.registerText.setEnabled(true);
		} else {
			this.activity.registerText.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence a, int b, int c, int d) {
	}

	@Override
	public void onTextChanged(CharSequence a, int b, int c, int d) {
	}

}
