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
	 * Sets activity.visible to true while this field is empty and false once it has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.visible = false;
		} else {
			activity.visible = true;
		}
		// Register is enabled only when counting, visible and enabled are all false, that is, when
		// each watched field has text.
		if (activity.counting || activity.visible || activity.enabled) {
			activity.registerText.setEnabled(false);
		} else {
			activity.registerText.setEnabled(true);
		}
	}
}
