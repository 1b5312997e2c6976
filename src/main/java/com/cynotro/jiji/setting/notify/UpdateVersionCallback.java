/*
 * Adapts the generic HTTP callback to an UpdateVersionListener. On success the owning
 * UpdateVersion parses the body before it is forwarded with the status code. On failure only the
 * status code is passed on. A null listener makes both calls do nothing.
 */
package com.cynotro.jiji.setting.notify;

import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionListener;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult;

class UpdateVersionCallback implements ResponseCallback {
	
	final UpdateVersion owner;
	final UpdateVersionListener listener;
	
	UpdateVersionCallback(UpdateVersion owner, UpdateVersionListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		if (listener != null) {
			UpdateVersionResult result = owner.parse(response);
			listener.onSuccess(statusCode, result);
		}
	}

	@Override
	public void onFailure(int statusCode) {
		if (listener != null) {
			listener.onFailure(statusCode);
		}
	}

}
