package com.cynotro.jiji.chat.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.net.ResponseCallback;

/**
 * Adapts the raw HTTP callback to a QiniuSignRequester.QiniuSignCallback. With a null listener, both outcomes are dropped
 * and the body is never parsed.
 */
class QiniuSignCallback implements ResponseCallback {
	final QiniuSignRequester owner;
	final QiniuSignRequester.QiniuSignCallback listener;

	QiniuSignCallback(QiniuSignRequester owner, QiniuSignRequester.QiniuSignCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, String string) {
		if (listener != null) {
			AppLogger.debug(QiniuSignRequester.TAG, "get qiniu sign result: " + string);
			QiniuSignRequester.QiniuSignResult result = owner.parseResponse(string);
			listener.onSignSuccess(code, result);
		}
	}

	@Override
	public void onFailure(int code) {
		if (listener != null) {
			listener.onSignFailed(code);
		}
	}

}
