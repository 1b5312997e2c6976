/*
 * Handles the reset-password verification-code response by logging the code, hiding the loading
 * dialog and showing a toast.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ResetPasswordVerify.ResetPasswordVerifyListener;
import com.cynotro.jiji.account.api.ResetPasswordVerify.ResetPasswordVerifyResult;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class ResetPasswordSendCodeCallback implements ResetPasswordVerifyListener {

	final ResetPasswordActivity activity;
	
	ResetPasswordSendCodeCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode,
			ResetPasswordVerifyResult result) {
		
		EventTracker.trackAccountResetPasswordVerify(result.code);
		LoadingDialog.hide();
		
		if ( result.code == 0 ) {
			
			ToastUtil.show(R.string.account_tips_get_verify_code_success);
			
			// Only code 0 starts the resend countdown; code 1 reports an unknown number, and every
			// other code shows the generic error.
			activity.startCountdown();
			
		} else if ( result.code == 1 ) {
			
			ToastUtil.show(R.string.account_tips_mobile_num_no_exist);
			
		} else {
			
			ToastUtil.show(R.string.error_tips_unknow);
			
		}
		
	}

	@Override
	public void onError(int statusCode) {
		
		// A network failure logs -1, shows the network tip and starts no countdown.
		EventTracker.trackAccountResetPasswordVerify(-1);
		LoadingDialog.hide();
		
		ToastUtil.show(R.string.error_tips_network);
		
	}
	
}
