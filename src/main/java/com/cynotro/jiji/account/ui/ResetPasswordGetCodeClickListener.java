/*
 * Click handler for the get-code button that asks the reset-password activity to show its verify
 * dialog.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class ResetPasswordGetCodeClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordGetCodeClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVerifyDialog();
	}

}
