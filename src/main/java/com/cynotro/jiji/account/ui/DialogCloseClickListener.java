/*
 * Registration dialog button handler that only dismisses the dialog in which it was pressed.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

class DialogCloseClickListener implements DialogInterface.OnClickListener {
	final RegisterAccountActivity activity;
	

	DialogCloseClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
