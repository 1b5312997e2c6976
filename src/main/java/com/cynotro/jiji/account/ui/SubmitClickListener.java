/*
 * Click listener that, on any click, closes its OpenBindMobileActivity by calling close.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final OpenBindMobileActivity activity;

	SubmitClickListener(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.close();
	}
}
