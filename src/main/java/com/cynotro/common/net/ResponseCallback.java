package com.cynotro.common.net;

/**
 * HttpRequestTask http响应接口
 */
public interface ResponseCallback {
	/**
	 * Called for HTTP 200 and 500, with the response text.
	 */
	public void onSuccess(int code, String body);
	/**
	 * Called for any other HTTP status or a negative task error.
	 */
	public void onFailure(int code);
}
