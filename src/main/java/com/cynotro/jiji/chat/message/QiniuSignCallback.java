package com.cynotro.jiji.chat.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.net.ResponseCallback;

/**
 * Adapts the raw HTTP callback to a SignListener. With a null listener, both outcomes are dropped
 * and the body is never parsed.
 */
class QiniuSignCallback implements ResponseCallback {
	final QiniuSignApi owner;
	final QiniuSignApi.SignListener listener;

	QiniuSignCallback(QiniuSignApi owner, QiniuSignApi.SignListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, String string) {
		if (listener != null) {
			AppLogger.debug(QiniuSignApi.TAG, "get qiniu sign result: " + string);
			QiniuSignApi.SignResult result = owner.parseSignResult(string);
			listener.onSuccess(code, result);
		}
	}

	@Override
	public void onFailure(int code) {
		if (listener != null) {
			listener.onFailure(code);
		}
	}

}
