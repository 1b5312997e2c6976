/*
 * Click handler that submits the login form through the activity's submitLogin.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {

	final LoginAccountActivity activity;

	LoginSubmitClickListener(LoginAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitLogin();
	}

}
