/*
 * Registration dialog button handler that closes the dialog and then has the activity request a
 * verification code.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

class DialogCloseAndNextClickListener implements DialogInterface.OnClickListener {
	final RegisterAccountActivity activity;
	

	DialogCloseAndNextClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestVerifyCode();// 发验证码的请求
	}

}
