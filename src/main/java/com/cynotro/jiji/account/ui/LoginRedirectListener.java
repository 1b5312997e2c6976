/*
 * Dialog button listener that dismisses its MessageDialog, finishes the given activity and then
 * starts LoginAccountActivity.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.commonview.MessageDialog;

final class LoginRedirectListener implements DialogInterface.OnClickListener {

	final MessageDialog dialog;
	final BaseActivity activity;

	LoginRedirectListener(MessageDialog dialog, BaseActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
		// The activity is finished first, and the same finishing activity is then passed as the
		// context for starting the login screen.
		activity.finish();
		LoginAccountActivity.start(activity);
	}
}
