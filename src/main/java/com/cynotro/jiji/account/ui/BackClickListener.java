/*
 * Click listener that keeps an OpenBindMobileActivity and, on any click, calls that activity's
 * submit method.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final OpenBindMobileActivity activity;

	BackClickListener(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
