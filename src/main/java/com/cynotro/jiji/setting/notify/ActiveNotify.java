/*
 * Fetches the latest activity id from the server's activeNotify endpoint. request has buildRequest
 * make a signed GET and hands it to an HttpRequestTask along with an ActiveNotifyCallback. That
 * callback later runs parse on the response body and passes the ActiveNotifyResult to the
 * listener.
 */
package com.cynotro.jiji.setting.notify;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 活动通知
 * 
 */
public class ActiveNotify {
	private static final String TAG = ActiveNotify.class.getSimpleName();
	
	public static class ActiveNotifyData {
		public int lastActivityId;
	}
	
	public static class ActiveNotifyResult {
		public int returnCode;
		public String message;
		public ActiveNotifyData data = new ActiveNotifyData();
	}
	
	public interface ActiveNotifyListener {
		public void onSuccess(int statusCode, ActiveNotifyResult result);
		public void onFailure(int statusCode);
	}
	
	/**
	 * Returns at once, and the listener hears back later through ActiveNotifyCallback. With a null
	 * listener the response is fetched but never parsed.
	 */
	public void request(ActiveNotifyListener listener) {
		RequestParams params = buildRequest();
		
		ActiveNotifyCallback callback = new ActiveNotifyCallback(this, listener);
		HttpRequestTask task = new HttpRequestTask();
		task.execute(params, callback);
	}
	
	public RequestParams buildRequest() {
		String query = ApiConfig.buildQueryString(AppEnv.getContext());
		String url = ApiConfig.getBaseUrl() + "/activeNotify?" + query;
		// The signature step runs after the query string is attached, so it works on the full URL.
		url = ApiConfig.appendSignature(url);
		
		RequestParams params = new RequestParams();
		params.method = RequestParams.METHOD_GET;
		params.url = url;
		
		return params;
	}
	
	public ActiveNotifyResult parse(String response) {
		ActiveNotifyResult result = new ActiveNotifyResult();
		
		try {
			JSONObject resultObj = new JSONObject(response);
            result.returnCode = resultObj.getInt("rtn");
            result.message = resultObj.getString("msg");
            
            // data is read only when rtn is 0. A missing lastActivityID gives 0, but a missing
            // data object throws and the result becomes -1.
            if (result.returnCode == 0) {
            	JSONObject dataObj = resultObj.getJSONObject("data");
            	result.data.lastActivityId = dataObj.optInt("lastActivityID", 0);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        	// -1 marks a body that is not JSON or lacks rtn or msg. message stays null when msg
        	// could not be read.
        	result.returnCode = -1;
        }
		
		return result;
	}
}
