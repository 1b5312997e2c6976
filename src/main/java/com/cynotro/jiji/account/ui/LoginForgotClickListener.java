/*
 * Login screen click handler that calls the activity's exitLogin.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class LoginForgotClickListener implements View.OnClickListener {

	final LoginAccountActivity activity;

	LoginForgotClickListener(LoginAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitLogin();
	}

}
