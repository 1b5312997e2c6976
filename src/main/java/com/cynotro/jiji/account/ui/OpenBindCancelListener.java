/*
 * Dialog button listener that dismisses the clicked dialog and then asks its
 * OpenBindMobileActivity to request a verification code.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

class OpenBindCancelListener implements DialogInterface.OnClickListener {

	final OpenBindMobileActivity activity;

	OpenBindCancelListener(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		activity.requestVerifyCode();
	}
}
