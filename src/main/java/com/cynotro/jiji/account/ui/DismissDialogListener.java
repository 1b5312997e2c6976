/*
 * Dialog button listener that dismisses the MessageDialog it was built with and ignores the
 * interface and button index passed in.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.commonview.MessageDialog;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final MessageDialog dialog;

	DismissDialogListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
