/*
 * Handles the registration response by logging the result code, hiding the loading dialog and
 * showing a toast for that code. Code 0 also opens a session for the returned user and then calls
 * the activity's uploadContacts.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.RegisterAccount.RegisterAccountListener;
import com.cynotro.jiji.account.api.RegisterAccount.RegisterAccountResult;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class RegisterCallback implements RegisterAccountListener {

	final RegisterAccountActivity activity;
	
	RegisterCallback(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, RegisterAccountResult result) {
		
		EventTracker.trackAccountRegister(result.code);
		LoadingDialog.hide();
		
		// Codes 1 to 5 each map to a specific tip, and anything else gets the generic
		// unknown-error message.
		if ( result.code == 0 ) {
			
			ToastUtil.show(R.string.account_tips_register_success);
			
		} else if ( result.code == 1 ) {
			
			ToastUtil.show(R.string.account_tips_mobile_num_exist);
			
		} else if ( result.code == 2 ) {
			
			ToastUtil.show(R.string.account_tips_password_format_error);
			
		} else if ( result.code == 3 ) {
			
			ToastUtil.show(R.string.account_tips_verify_code_error);
			
		} else if ( result.code == 4 ) {
			
			ToastUtil.show(R.string.account_tips_verify_code_expire);
			
		} else if (result.code == 5){
			
			ToastUtil.show(R.string.account_tips_mobile_num_no_invited);
		
		} else {
			
			ToastUtil.show(R.string.error_tips_unknow);
			
		}
		
		// Only code 0 opens the session, and it does so before the activity's uploadContacts runs.
		if (result.code == 0) {
			UserSessionManager.getInstance().notifyUserLogined(result.user);
			this.activity.uploadContacts();
		}
	}

	@Override
	public void onError(int statusCode) {

		// -1 is logged when no server result code arrived.
		EventTracker.trackAccountRegister(-1);
		LoadingDialog.hide();
		
		ToastUtil.show(R.string.error_tips_network);
		
	}
	
}
