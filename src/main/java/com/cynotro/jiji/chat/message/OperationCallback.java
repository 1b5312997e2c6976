/*
 * Bridges the raw HTTP callback to an OperationListener. A received body is parsed by the owning
 * ChatOperationApi and delivered through onSuccess whatever its rtn, so listeners must check
 * resultCode, including RESULT_FAILED. Transport failures pass through with their code, and a null
 * listener drops both outcomes.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.net.ResponseCallback;

class OperationCallback implements ResponseCallback {
	final ChatOperationApi owner;
	final ChatOperationApi.OperationListener mListener;

	OperationCallback(ChatOperationApi chatOperationApi, ChatOperationApi.OperationListener listener) {
		this.owner = chatOperationApi;
		this.mListener = listener;
	}

	@Override
	public void onSuccess(int code, String content) {
		if (mListener != null) {
			ChatOperationApi.OperationResult result = owner.parseOperations(content);

			mListener.onSuccess(code,result);
		}
	}

	@Override
	public void onFailure(int code) {
		if (mListener != null) {
			mListener.onFailure(code);
		}
	}
}
