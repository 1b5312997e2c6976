/*
 * Adapts the generic HTTP callback to a SystemNotifyListener. On success the owning SystemNotify
 * parses the body before it is forwarded with the status code. On failure only the status code is
 * passed on. A null listener makes both calls do nothing.
 */
package com.cynotro.jiji.setting.notify;

import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.setting.notify.SystemNotify.SystemNotifyListener;
import com.cynotro.jiji.setting.notify.SystemNotify.SystemNotifyResult;

class SystemNotifyCallback implements ResponseCallback {
	
	final SystemNotify owner;
	final SystemNotifyListener listener;
	
	SystemNotifyCallback(SystemNotify owner, SystemNotifyListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		if (listener != null) {
			SystemNotifyResult result = owner.parse(response);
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
