/*
 * Handles the login response by logging the result code, hiding the loading dialog, then either
 * completing login or showing a toast for the failure. On success it opens the session for the
 * returned account, saves the typed mobile number, starts a contact sync and swaps the login
 * screen for the guide.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ContactSyncer;
import com.cynotro.jiji.account.api.LoginApi.LoginListener;
import com.cynotro.jiji.account.api.LoginApi.LoginResponse;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.UserStatePrefs;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class LoginResultCallback implements LoginListener {

	final LoginAccountActivity activity;

	LoginResultCallback(LoginAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int statusCode, LoginResponse result) {

		// The event is tracked and the dialog hidden before any branching, so every server
		// response closes the loading dialog.
		EventTracker.trackAccountLogin(result.code, "mobile_num");
		LoadingDialog.hide();

		// 登录成功
		if (result.code == 0) {

			UserSessionManager.getInstance().notifyUserLogined(result.account);

			//记录当前登录的手机号码
			UserStatePrefs.setLatestInputMobileNum(AppEnv.getContext(),this.activity.mobileEdit.getText().toString());
			
			ContactSyncer.syncContacts();

			activity.finish();
			GuideActivity.start(activity);
		} else if (result.code == 1) {
			// Codes 1, 2 and 3 each get a specific tip, and any other non-zero code gets the
			// unknown-error tip.
			ToastUtil.show(R.string.account_tips_mobile_num_no_exist);
		} else if (result.code == 2) {
			ToastUtil.show(R.string.account_tips_password_error);
		} else if (result.code == 3) {
			ToastUtil.show(R.string.account_tips_account_locked);
		} else {
			ToastUtil.show(R.string.error_tips_unknow);
		}
		

	}

	@Override
	public void onError(int statusCode) {
		// -1 is logged when the request failed without a server result code.
		EventTracker.trackAccountLogin(-1, "mobile_num");
		LoadingDialog.hide();
		ToastUtil.show(R.string.error_tips_network);

	}

}
