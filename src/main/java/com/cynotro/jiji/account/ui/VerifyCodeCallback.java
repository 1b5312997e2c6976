/*
 * Handles the reply to a verification-code request for the open-bind activity. Both paths record a
 * tracking event, with -1 for a network error, and hide the loading dialog before showing a toast.
 * Only response code 0 also starts the activity's countdown.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.OpenBindVerifyApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class VerifyCodeCallback implements OpenBindVerifyApi.OpenBindVerifyListener {

	final OpenBindMobileActivity activity;

	VerifyCodeCallback(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, OpenBindVerifyApi.OpenBindVerifyResponse response) {
		//统计绑定短信发送
		EventTracker.trackOpenBindMobileNumVerify(response.code);
		LoadingDialog.hide();
		if (response.code == 0) {
			ToastUtil.show(R.string.account_tips_get_verify_code_success);
			// 短信发送成功
			activity.startCountdown();
		} else if (response.code == 1) {
			ToastUtil.show(R.string.account_open_bind_error_tips_1);
		} else if (response.code == 2) {
			ToastUtil.show(R.string.account_open_bind_error_tips_2);
		} else if (response.code == 3) {
			ToastUtil.show(R.string.account_open_bind_error_tips_3);
		} else {
			// Any code outside 0 to 3 shows the unknown-error message.
			ToastUtil.show(R.string.error_tips_unknow);
		}
	}

	@Override
	public void onError(int error) {
		//统计绑定短信发送
		EventTracker.trackOpenBindMobileNumVerify(-1);
		//关闭等待对话框
		LoadingDialog.hide();
		ToastUtil.show(R.string.error_tips_network);
	}

}
