/*
 * Click handler that submits the new password through the activity's resetPassword.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.resetPassword();
	}

}
