/*
 * Registration screen click handler that calls the activity's goBack.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {

	final RegisterAccountActivity activity;
	
	RegisterSubmitClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
