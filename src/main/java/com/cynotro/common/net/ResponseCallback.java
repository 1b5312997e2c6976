package com.cynotro.common.net;

/**
 * HttpRequestTask http响应接口
 */
public interface ResponseCallback {
	/**
	 * The code is an HTTP status or a negative task error, and the body is the response text.
	 */
	public void onResult(int code, String body);
	public void onResult(int code);
}
