/*
 * Posts one chat message and parses the reply. sendChat builds a POST whose JSON body holds the
 * common parameters, the message fields and a key computed from the content, then runs it on an
 * HttpRequestTask. ChatSendCallback hands the response text back to parseSendResponse. On rtn 0
 * the result holds the server's chat id, publish time and sender icon URL.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendApi {
	
	private static final String TAG = ChatSendApi.class.getSimpleName();

	public static class ChatSendParams {
	}

	public static class SendResult {
		public static class SendResultData {
			public String chatId;
			public long   pubTime;
			public String senderIconUrl;
		}

		/**
		 * This is the server's rtn, or -1 set locally when parsing fails. ChatSendCallback treats
		 * 0 as success and 1 as a ban.
		 */
		public int resultCode;
		public String message;
		public SendResultData chatData = new SendResultData();
	}

	public static interface SendListener {
		void onSuccess(int code, SendResult result);
		void onFailure(int code);
	}

	/**
	 * Returns immediately. The outcome arrives through listener via ChatSendCallback.
	 */
	public void sendChat(ChatMessage message, SendListener listener) {
		RequestParams requestParams = buildSendRequest(message);
		ChatSendCallback callback = new ChatSendCallback(this,listener);
		HttpRequestTask httpRequestTask = new HttpRequestTask();
		httpRequestTask.execute(requestParams,callback);
	}

	/**
	 * On a JSONException the url is set to "" and the body stays unset. The RequestParams is still
	 * returned and sendChat still executes it.
	 */
	public RequestParams buildSendRequest(ChatMessage message) {
        RequestParams requestParams = new RequestParams();
		requestParams.method = RequestParams.METHOD_POST;

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ApiConfig.getBaseUrl());
		urlBuilder.append("/postChat");

		JSONObject jsonObject = new JSONObject();

		try {
			ApiConfig.addCommonParams(AppEnv.getContext(), jsonObject);
			// The key is derived from message.content alone, before any field is put into the
			// body.
			String key = ApiConfig.computeSignature(message.content);

			jsonObject.put("topicID", message.topicID);
			jsonObject.put("fromUserID", message.fromUserID);
			jsonObject.put("toUserID", message.toUserID);
			jsonObject.put("fromUserIconUrl", message.fromUserIconUrl);
			jsonObject.put("toUserIconUrl", message.toUserIconUrl);

			jsonObject.put("msgType", message.msgType);
			jsonObject.put("burnType", message.burnType);

			jsonObject.put("content", message.content);
			jsonObject.put("key", key);

			requestParams.body = jsonObject.toString();
			requestParams.url = urlBuilder.toString();

			AppLogger.debug(TAG, "chat url : " + urlBuilder);
			AppLogger.debug(TAG, "chat content : " + requestParams.body);

		} catch (JSONException e) {
			requestParams.url = "";
		}

		return requestParams;
	}

	/**
	 * chatID is read with getString, so a success reply without it becomes -1. pubTime and
	 * fromUserIconUrl use opt defaults. Example: {"rtn":0,"msg":"","data":{"chatID":"c1"}} gives
	 * code 0, chatId "c1", pubTime 0 and an empty icon URL.
	 */
	public SendResult parseSendResponse(String responseContent) {
		AppLogger.debug(TAG, "chat responseContent : " + responseContent);

		SendResult result = new SendResult();

		try {
			JSONObject jsonObject = new JSONObject(responseContent);

			result.resultCode = jsonObject.getInt("rtn");
			result.message = jsonObject.getString("msg");

			if (result.resultCode == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				result.chatData.chatId = data.getString("chatID");
				result.chatData.pubTime = data.optLong("pubTime");
				result.chatData.senderIconUrl = data.optString("fromUserIconUrl");

			}
		} catch (JSONException e) {

			e.printStackTrace();

			result.resultCode = -1;
		}

		return result;
	}
}
