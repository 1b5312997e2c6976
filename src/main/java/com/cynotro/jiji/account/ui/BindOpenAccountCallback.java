/*
 * Handles the result of the open-bind request for the given activity and bind parameters. Every
 * path first records a tracking event and hides the loading dialog, then shows a toast. A network
 * error is tracked as -1. A response code selects one of several messages, and code 0 also saves
 * the mobile number and closes the activity.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.OpenBindApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.UserStatePrefs;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class BindOpenAccountCallback implements OpenBindApi.OpenBindListener {

	final OpenBindMobileActivity activity;
	/**
	 * The parameters sent with the request; only mobileNum is read, and only on success.
	 */
	final OpenBindApi.OpenBindParams bindInfo;

	BindOpenAccountCallback(OpenBindMobileActivity activity, OpenBindApi.OpenBindParams bindInfo) {
		this.activity = activity;
		this.bindInfo = bindInfo;
	}

	@Override
	public void onError(int error) {
		//统计第三方登录验证
		EventTracker.trackOpenBindMobileNum(-1);
		LoadingDialog.hide();
		ToastUtil.show(R.string.error_tips_network);
	}

	@Override
	public void onResult(int status, OpenBindApi.OpenBindResponse response) {
		//统计 第三方登录验证结果 
		EventTracker.trackOpenBindMobileNum(response.code);
		LoadingDialog.hide();
		// Result 0 stores the mobile number from the kept params, notifies user state 1 and closes
		// the activity.
		if (response.code == 0) {
			ToastUtil.show(R.string.account_open_bind_success);
			// The number is stored both in the in-memory session and in preferences before the
			// state change is announced.
			UserSessionManager.getInstance().setMobileNum(bindInfo.mobileNum);
			UserStatePrefs.setLoginMobileNum(AppEnv.getContext(), bindInfo.mobileNum);
			UserSessionManager.getInstance().notifyUserStateChange(UserSessionManager.STATE_LOGGED_IN);
			activity.close();
		} else if (response.code == 1) {
			ToastUtil.show(R.string.account_open_bind_error_tips_1);
			// Code 1 also announces the logged-in state, but unlike code 0 it stores no number and
			// leaves the activity open.
			UserSessionManager.getInstance().notifyUserStateChange(UserSessionManager.STATE_LOGGED_IN);
		} else if (response.code == 2) {
			ToastUtil.show(R.string.account_open_bind_error_tips_2);
		} else if (response.code == 3) {
			ToastUtil.show(R.string.account_open_bind_error_tips_3);
		} else if (response.code == 4) {
			ToastUtil.show(R.string.account_open_bind_error_tips_4);
		} else if (response.code == 5) {
			ToastUtil.show(R.string.account_open_bind_error_tips_5);
		} else {
			// Any other code, including a negative one, gets this generic message.
			ToastUtil.show(R.string.account_open_bind_error_tips_6);
		}
	}
}
