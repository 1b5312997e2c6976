/*
 * Registration screen click handler that starts registration through the activity's register
 * method.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class RegisterAgreementClickListener implements View.OnClickListener {

	final RegisterAccountActivity activity;

	RegisterAgreementClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.register();
	}

}
