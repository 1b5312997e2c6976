/*
 * Reset-password dialog button handler that closes the dialog, then has the activity request a
 * verification code.
 */
package com.cynotro.jiji.account.ui;

import android.content.DialogInterface;

class ResetDialogRetryClickListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;
	

	ResetDialogRetryClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestVerifyCode();// 发验证码的请求
	}

}
