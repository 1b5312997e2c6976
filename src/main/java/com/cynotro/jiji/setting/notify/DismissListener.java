/*
 * Closes the shared update dialog and clears UpdateHelper.currentDialog, so a later check may show
 * a new dialog.
 */
package com.cynotro.jiji.setting.notify;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.currentDialog.dismiss();
		UpdateHelper.currentDialog = null;
	}
}
