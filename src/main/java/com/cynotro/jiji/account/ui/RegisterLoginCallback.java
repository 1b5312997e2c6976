/*
 * Handles the result of uploading contacts after registration: it logs the contact count with the
 * result code, hides the loading dialog and finishes the registration screen in every case. Only
 * HTTP 200 with code 0 saves the contacts locally, may raise the user's level and opens the guide,
 * while every other outcome opens MainActivity.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ContactUploader.ContactUploadListener;
import com.cynotro.jiji.account.api.ContactUploader.ContactUploadRequest;
import com.cynotro.jiji.account.api.ContactUploader.ContactUploadResult;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.ContactPrefs;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class RegisterLoginCallback implements ContactUploadListener {
	final RegisterAccountActivity activity;
	final ContactUploadRequest request;

	RegisterLoginCallback(RegisterAccountActivity activity,
			ContactUploadRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onSuccess(int statusCode, ContactUploadResult result) {
		EventTracker.trackAccountPostContact(this.request.contacts.size(),
				result.code);

		// A server code of 0 that arrives with any status other than 200 still takes the fallback
		// branch.
		if (statusCode == 200 && result.code == 0) {

			// 保存本地联系人和等级信息
			ContactPrefs.saveContacts(AppEnv.getContext(),
					UserSessionManager.getInstance().getUserId(),
					this.request.contacts);
			// The level only rises. It is set when positive and above the current one, so with a
			// current level of 2 a result of 3 applies, but 1 or 0 does not.
			if (result.data.level > 0
					&& result.data.level > UserSessionManager.getInstance()
							.getLevel()) {
				UserSessionManager.getInstance().setUserLevel(result.data.level);
			}

			LoadingDialog.hide();
			this.activity.finish();
			GuideActivity.start(this.activity);
		} else {
			// A refused upload does not block the user either: the account exists, so the flow
			// ends on MainActivity as after a network failure.
			LoadingDialog.hide();
			this.activity.finish();
			MainActivity.start(this.activity);
		}
	}

	@Override
	public void onError(int statusCode) {

		// -1 is logged as the code when no server result arrived.
		EventTracker.trackAccountPostContact(this.request.contacts.size(), -1);
		LoadingDialog.hide();

		ToastUtil.show(R.string.error_tips_network);

		this.activity.finish();

		MainActivity.start(this.activity);
	}

}
