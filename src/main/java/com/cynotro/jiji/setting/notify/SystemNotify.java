/*
 * Fetches system-notification status, meaning the latest notification id and the unread count,
 * from the systemNotify endpoint. request has buildRequest make a signed GET and runs it on an
 * HttpRequestTask. SystemNotifyCallback then runs parse on the body and hands a SystemNotifyResult
 * to the listener.
 */
package com.cynotro.jiji.setting.notify;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 系统消息通知
 * 
 */
public class SystemNotify {
	private static final String TAG = SystemNotify.class.getSimpleName();
	
	public static class SystemNotifyData {
		public int lastSysNotifyId;
		public int unreadNum;
	}
	
	public static class SystemNotifyResult {
		public int returnCode;
		public String message;
		public SystemNotifyData data = new SystemNotifyData();
	}
	
	public interface SystemNotifyListener {
		public void onSuccess(int statusCode, SystemNotifyResult result);
		public void onFailure(int statusCode);
	}
	
	/**
	 * Asynchronous: nothing comes back here. With a null listener the response is fetched but not
	 * parsed.
	 */
	public void request(SystemNotifyListener listener) {
		RequestParams params = buildRequest();
		
		SystemNotifyCallback callback = new SystemNotifyCallback(this, listener);
		HttpRequestTask task = new HttpRequestTask();
		task.execute(params, callback);
	}
	
	public RequestParams buildRequest() {
		String query = ApiConfig.buildQueryString(AppEnv.getContext());
		String url = ApiConfig.getBaseUrl() + "/systemNotify?" + query;
		url = ApiConfig.appendSignature(url);
		
		RequestParams params = new RequestParams();
		params.method = RequestParams.METHOD_GET;
		params.url = url;
		
		return params;
	}
	
	public SystemNotifyResult parse(String response) {
		SystemNotifyResult result = new SystemNotifyResult();
		
		try {
			JSONObject resultObj = new JSONObject(response);
            result.returnCode = resultObj.getInt("rtn");
            result.message = resultObj.getString("msg");
            
            // Both counters default to 0 when absent. For example,
            // {"rtn":0,"msg":"","data":{"unreadNum":3}} yields lastSysNotifyId 0 and unreadNum 3.
            if (result.returnCode == 0) {
            	JSONObject dataObj = resultObj.getJSONObject("data");
            	result.data.lastSysNotifyId = dataObj.optInt("lastSysNotifyID", 0);
            	result.data.unreadNum = dataObj.optInt("unreadNum", 0);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        	// -1 flags a body that is not JSON or lacks rtn, msg, or the data object when rtn is
        	// 0.
        	result.returnCode = -1;
        }
		
		return result;
	}
}
