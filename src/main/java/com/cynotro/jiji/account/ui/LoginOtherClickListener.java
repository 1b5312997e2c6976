/*
 * Login screen click handler that opens password reset through the activity's openResetPassword.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class LoginOtherClickListener implements View.OnClickListener {

	final LoginAccountActivity activity;

	LoginOtherClickListener(LoginAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openResetPassword();
	}

}
