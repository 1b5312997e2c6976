/*
 * Turns the raw HTTP outcome of a chat send into SendListener calls. The owning ChatSendApi parses
 * the body; rtn 0 goes to onSuccess, and any other rtn goes to onFailure with the HTTP code. rtn 1
 * also shows the ban toast. With a null listener nothing is parsed or shown.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;

class ChatSendCallback implements ResponseCallback {
	final ChatSendApi owner;
	final ChatSendApi.SendListener listener;

	ChatSendCallback(ChatSendApi chatSendApi, ChatSendApi.SendListener sendListener) {
		this.owner = chatSendApi;
		this.listener = sendListener;
	}

	@Override
	public void onSuccess(int code, String string) {
		if (listener != null) {
			ChatSendApi.SendResult result = owner.parseSendResponse(string);
			if(result.resultCode==0){
				listener.onSuccess(code,result);
			}else if(result.resultCode==1){
				listener.onFailure(code);
				ToastUtil.show(R.string.chat_detail_ban_alarm);
			}else{
				listener.onFailure(code);
			}
		}
	}

	@Override
	public void onFailure(int code) {
		if (listener != null) {
			listener.onFailure(code);
		}
	}
}
