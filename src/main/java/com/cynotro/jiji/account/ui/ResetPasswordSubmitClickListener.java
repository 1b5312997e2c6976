/*
 * Reset-password screen click handler that calls the activity's goBack.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class ResetPasswordSubmitClickListener implements View.OnClickListener {

	final ResetPasswordActivity activity;
	
	ResetPasswordSubmitClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		activity.goBack();
	}

}
