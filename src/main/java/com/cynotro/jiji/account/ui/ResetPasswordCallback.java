/*
 * Handles the reset-password response by logging the code, hiding the loading dialog and showing a
 * toast for codes 0 to 3, or a generic error for any other code. On code 0 the reset screen also
 * finishes, while failures leave it open.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ResetPassword.ResetPasswordListener;
import com.cynotro.jiji.account.api.ResetPassword.ResetPasswordResult;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class ResetPasswordCallback implements ResetPasswordListener {

	final ResetPasswordActivity activity;
	
	ResetPasswordCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, ResetPasswordResult result) {
		
		EventTracker.trackAccountResetPassword(result.code);
		LoadingDialog.hide();
		
		if ( result.code == 0 ) {
			
			ToastUtil.show(R.string.account_tips_reset_password_success);
			
		} else if ( result.code == 1 ) {
			
			ToastUtil.show(R.string.account_tips_mobile_num_no_exist);
			
		} else if ( result.code == 2 ) {
			
			ToastUtil.show(R.string.account_tips_verify_code_error);
			
		} else if ( result.code == 3 ) {
			
			ToastUtil.show(R.string.account_tips_verify_code_expire);
			
		} else {
			
			ToastUtil.show(R.string.error_tips_unknow);
			
		}
		
		// Only code 0 closes the screen, and the success toast has already been requested above.
		if ( result.code == 0 ) {
			
			activity.finish();
		}
		
	}

	@Override
	public void onError(int statusCode) {
		
		// -1 is logged when the request failed without a server code.
		EventTracker.trackAccountResetPassword(-1);
		LoadingDialog.hide();
		
		ToastUtil.show(R.string.error_tips_network);
		
	}
	
}
