/*
 * Dialog button listener that only dismisses the clicked dialog; onClick does not use the stored
 * activity.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

class OpenBindCloseListener implements DialogInterface.OnClickListener {

	final OpenBindMobileActivity activity;

	OpenBindCloseListener(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
