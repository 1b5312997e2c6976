/*
 * Click handler that closes the reset-password screen by finishing its activity.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class ResetPasswordFinishClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;

	ResetPasswordFinishClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
