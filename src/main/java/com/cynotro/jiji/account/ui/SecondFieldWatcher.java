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
	 * Sets activity.counting to true while this field is empty and false once it has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.counting = false;
		} else {
			activity.counting = true;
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
