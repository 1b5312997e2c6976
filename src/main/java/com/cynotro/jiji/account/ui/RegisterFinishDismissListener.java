/*
 * When the dialog is dismissed, closes the registration screen and starts MainActivity with the
 * activity as context.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.homepage.ui.MainActivity;

class RegisterFinishDismissListener implements DialogInterface.OnDismissListener {

	final RegisterAccountActivity activity;
	
	RegisterFinishDismissListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		this.activity.finish();
		
		MainActivity.start(activity);
		
	}

}
