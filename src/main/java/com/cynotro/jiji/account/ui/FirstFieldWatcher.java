package com.cynotro.jiji.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

class FirstFieldWatcher implements TextWatcher {

	final OpenBindMobileActivity activity;

	FirstFieldWatcher(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Sets activity.enabled to true while this field is empty and false once it has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.enabled = false;
		} else {
			activity.enabled = true;
		}
		// Register is enabled only when counting, enabled and visible are all false, that is, when
		// each watched field has text.
		if (activity.counting || activity.enabled || activity.visible) {
			activity.registerText.setEnabled(false);
		} else {
			activity.registerText.setEnabled(true);
		}
	}
}
