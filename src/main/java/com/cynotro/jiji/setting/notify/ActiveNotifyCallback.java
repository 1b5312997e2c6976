/*
 * Adapts the generic HTTP callback to an ActiveNotifyListener. On success the owning ActiveNotify
 * parses the body, and the result goes out with the status code. On failure only the status code
 * is forwarded. A null listener turns both calls into no-ops.
 */
package com.cynotro.jiji.setting.notify;

import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.setting.notify.ActiveNotify.ActiveNotifyListener;
import com.cynotro.jiji.setting.notify.ActiveNotify.ActiveNotifyResult;

class ActiveNotifyCallback implements ResponseCallback {
	
	final ActiveNotify owner;
	final ActiveNotifyListener listener;
	
	ActiveNotifyCallback(ActiveNotify owner, ActiveNotifyListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		if (listener != null) {
			ActiveNotifyResult result = owner.parse(response);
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
