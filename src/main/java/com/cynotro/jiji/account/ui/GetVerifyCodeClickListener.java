/*
 * Click listener that, on any click, asks its OpenBindMobileActivity to show the verification
 * dialog.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class GetVerifyCodeClickListener implements View.OnClickListener {

	final OpenBindMobileActivity activity;

	GetVerifyCodeClickListener(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showVerifyDialog();
	}
}
