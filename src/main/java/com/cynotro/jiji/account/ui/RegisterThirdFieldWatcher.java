package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterThirdFieldWatcher implements TextWatcher {

	final RegisterAccountActivity activity;

	RegisterThirdFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * keyboardShown is true while this field is empty. registerText is enabled only once
	 * keyboardShown, visible and enabled are all false, so all three fields must hold text.
	 */
	@Override
	public void afterTextChanged(Editable a) {
		if (a.length() > 0) {
			this.activity.keyboardShown = false;
		} else {
			this.activity.keyboardShown = true;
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
