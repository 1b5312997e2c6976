/*
 * Fetches the user operations recorded on a topic. requestOperations builds a signed GET URL from
 * the topic id and the two user ids and starts an HttpRequestTask with an OperationCallback. That
 * callback later passes the response body back into parseOperations. The resulting OperationResult
 * carries the server's rtn and msg, and on rtn 0 it also holds the returned ids and the
 * TopicComment entries built from the data list. A JSON error marks the result RESULT_FAILED.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.TopicComment;
import com.cynotro.jiji.model.json.TopicActionJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatOperationApi {
	
	private static final String TAG = ChatOperationApi.class.getSimpleName();

	/**
	 * Each field is concatenated straight into the query string, so a null id is sent as the text
	 * "null".
	 */
	public static class OperationParams {

		public String topicId;
		public String pubUserId;
		public String operaUserId;
	}

	/**
	 * Codes 0 and 1 mirror the server's rtn value. RESULT_FAILED is set locally when the response
	 * cannot be parsed.
	 */
	public static class OperationResult {
		public static final int RESULT_SUCCESS = 0;
		public static final int RESULT_BANNED = 1;

		public static final int RESULT_FAILED = -1;

		public int resultCode;
		public String message;

		/**
		 * data starts non-null and empty, so callers can read it even when rtn is nonzero or
		 * parsing failed.
		 */
		public OperationData data = new OperationData();

		public static class OperationData {
			public String topicId;
			public String pubUserId;
			public String operaUserId;
			public ArrayList<TopicComment> operations = new ArrayList<TopicComment>();
		}
	}

	public static interface OperationListener {
		void onSuccess(int code, OperationResult result);
		void onFailure(int code);
	}

	/**
	 * Returns at once. The outcome reaches listener later through OperationCallback.
	 */
	public void requestOperations(OperationParams params, OperationListener listener) {

		RequestParams requestParams = buildOperationRequest(params);

		OperationCallback operationCallback = new OperationCallback(this,listener);
		HttpRequestTask httpRequestTask = new HttpRequestTask();
		httpRequestTask.execute(requestParams,operationCallback);
	}

	/**
	 * The URL is formed as base + "/listUserOperation?" + the common query string + three
	 * "&name=value" pairs. appendSignature is applied last, after every argument is in place.
	 */
	private RequestParams buildOperationRequest(OperationParams params) {
		String urlBase = ApiConfig.getBaseUrl();

		String publicArgs = ApiConfig.buildQueryString(AppEnv.getContext());
		String topicArg = "&topicID=" + params.topicId;
		String pubUserArg = "&pubUserID=" + params.pubUserId;
		String operaUserArg = "&operaUserID=" + params.operaUserId;

        StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(urlBase).append("/listUserOperation?")
				.append(publicArgs)
				.append(topicArg)
				.append(pubUserArg)
				.append(operaUserArg);

		String url = ApiConfig.appendSignature(urlBuilder.toString());

		RequestParams requestParams = new RequestParams();
		requestParams.method = RequestParams.METHOD_GET;
		requestParams.url = url;

		return requestParams;
	}

	/**
	 * Package-visible so OperationCallback can call it. rtn and msg are read with
	 * getInt/getString, which throw when either is missing, so such a reply ends as RESULT_FAILED.
	 * The data ids use optString, so a missing id becomes "". Example:
	 * {"rtn":0,"msg":"ok","data":{"topicID":"t1"}} gives code 0, topicId "t1", empty user ids and
	 * no operations.
	 */
	OperationResult parseOperations(String operationsJson) {
		OperationResult result = new OperationResult();

		try {
			JSONObject jsonObject = new JSONObject(operationsJson);

			result.resultCode = jsonObject.getInt("rtn");
			result.message = jsonObject.getString("msg");

			if (result.resultCode == OperationResult.RESULT_SUCCESS) {
				JSONObject dataJson = jsonObject.getJSONObject("data");
				result.data.topicId = dataJson.optString("topicID");
				result.data.pubUserId = dataJson.optString("pubUserID");
				result.data.operaUserId = dataJson.optString("operaUserID");

				// A missing list leaves operations empty. Entries for which parseTopicAction
				// returns null are skipped.
				JSONArray operationJsonArray = dataJson.optJSONArray("userOperationInfoList");
				if (operationJsonArray != null) {
					int len = operationJsonArray.length();
					for (int i = 0; i < len; ++i) {
						// getJSONObject throws on a non-object element. That marks the whole
						// result RESULT_FAILED, although entries already added stay in operations.
						JSONObject operationJson = operationJsonArray.getJSONObject(i);
						if (operationJson != null) {
							TopicComment comment = TopicActionJson.parseTopicAction(operationJson);
							if (comment != null) {
								result.data.operations.add(comment);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			result.resultCode = OperationResult.RESULT_FAILED;
		}

		return result;
	}


}
