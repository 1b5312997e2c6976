package com.cynotro.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 回调线程: hands the outcome of an HttpRequestTask to its callback on the given looper.
 */
class HttpResultHandler extends Handler {

	private final HttpRequestTask task;

	HttpResultHandler(HttpRequestTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		deliver(task.callback, task.responseCode, task.responseBody);
	}

	/** The rule both request tasks answer by; a null callback hears nothing. */
	static void deliver(ResponseCallback callback, int code, String body) {
		if (callback == null) {
			return;
		}
		// 200 和 500 都带有响应体
		if (code == 200 || code == 500) {
			callback.onSuccess(code, body);
		} else {
			callback.onFailure(code);
		}
	}
}
