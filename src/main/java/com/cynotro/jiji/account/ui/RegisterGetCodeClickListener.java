/*
 * Click handler for the get-code button that asks the registration activity to show its verify
 * dialog.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class RegisterGetCodeClickListener implements View.OnClickListener {

	final RegisterAccountActivity activity;

	RegisterGetCodeClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVerifyDialog();
	}

}
