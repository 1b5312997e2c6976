/*
 * Handles the response to a registration verification-code request by logging the result code,
 * hiding the loading dialog and showing a matching toast.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.RegisterAccountVerify.RegisterAccountVerifyListener;
import com.cynotro.jiji.account.api.RegisterAccountVerify.RegisterAccountVerifyResult;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class RegisterSendCodeCallback implements RegisterAccountVerifyListener {

	final RegisterAccountActivity activity;
	
	RegisterSendCodeCallback(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, RegisterAccountVerifyResult result) {
		EventTracker.trackAccountRegisterVerify(result.code);
		LoadingDialog.hide();
		
		// Codes 3 and 4 are not matched here and fall through to the unknown-error toast.
		if ( result.code == 0 ) {
			
			ToastUtil.show(R.string.account_tips_get_verify_code_success);
			
			// Only a successful send starts the resend countdown; every other code leaves the
			// countdown unstarted.
			activity.startCountdown();
			
		} else if ( result.code == 1 ) {
			
			ToastUtil.show(R.string.account_tips_mobile_num_exist);
			
		} else if ( result.code == 2 ) {
			
			ToastUtil.show(R.string.account_tips_mobile_num_format_error);
			
		} else if (result.code == 5){
			ToastUtil.show(R.string.account_tips_mobile_num_no_invited);
		} else {
			
			ToastUtil.show(R.string.error_tips_unknow);
			
		}
		
	}

	@Override
	public void onError(int statusCode) {
		// A network failure logs -1 and does not start the countdown.
		EventTracker.trackAccountRegisterVerify(-1);
		LoadingDialog.hide();
		
		ToastUtil.show(R.string.error_tips_network);
	}
	
}
