package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterFirstFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterFirstFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * enabled is true while this field is empty. The register button is enabled only when enabled,
	 * visible and keyboardShown are all false, so all three fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable a) {
		if (a.length() > 0) {
			this.activity.enabled = false;
		} else {
			this.activity.enabled = true;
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
