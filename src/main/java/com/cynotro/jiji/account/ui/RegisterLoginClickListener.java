/*
 * Registration screen click handler that opens the protocol page through the activity's
 * openProtocol.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class RegisterLoginClickListener implements View.OnClickListener {
	final RegisterAccountActivity activity;

	RegisterLoginClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openProtocol();

	}
}
