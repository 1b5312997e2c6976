/*
 * Dialog button handler that dismisses the MessageDialog given at construction.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.commonview.MessageDialog;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

	final RegisterAccountActivity activity;
	final MessageDialog dialog;

	DialogDismissClickListener(RegisterAccountActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Closes the stored MessageDialog rather than the dialogInterface passed to this call.
		dialog.dismiss();

	}
}
