/*
 * Queries the updateVersion endpoint for the latest release. request builds a signed GET and runs
 * it on an HttpRequestTask with an UpdateVersionCallback. That callback parses the body into an
 * UpdateVersionResult for the listener. When rtn is 0, the data block fills UpdateVersionInfo,
 * whose hasUpdate, url and versionCode UpdateListener checks.
 */
package com.cynotro.jiji.setting.notify;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 升级版本
 * 
 */
public class UpdateVersion {
	private static final String TAG = UpdateVersion.class.getSimpleName();
	
	/**
	 * Carries no fields. buildRequest accepts it but builds the URL from the app context alone.
	 */
	public static class UpdateVersionRequest {
		
		public UpdateVersionRequest() {
		}
	}
	
	public static class UpdateVersionResult {
		public static class UpdateVersionInfo {
			public boolean hasUpdate;
			public String version;
			public int versionCode;
			public long size;
			public String url;
			public String msg;
			public boolean forbidden;
		}
		
		public int returnCode;
		public String message;
		public UpdateVersionInfo data = new UpdateVersionInfo();
	}
	
	public interface UpdateVersionListener {
		public void onSuccess(int statusCode, UpdateVersionResult result);
		public void onFailure(int statusCode);
	}
	
	/**
	 * Returns immediately, and the result arrives later through the listener unless the listener
	 * is null.
	 */
	public void request(UpdateVersionRequest request, UpdateVersionListener listener) {
		RequestParams params = buildRequest(request);
		
		UpdateVersionCallback callback = new UpdateVersionCallback(this, listener);
		HttpRequestTask task = new HttpRequestTask();
		task.execute(params, callback);
	}
	
	public RequestParams buildRequest(UpdateVersionRequest request) {
		String query = ApiConfig.buildQueryString(AppEnv.getContext());
		String url = ApiConfig.getBaseUrl() + "/updateVersion?" + query;
		url = ApiConfig.appendSignature(url);
		
		RequestParams params = new RequestParams();
		params.method = RequestParams.METHOD_GET;
		params.url = url;
		
		return params;
	}
	
	public UpdateVersionResult parse(String response) {
		UpdateVersionResult result = new UpdateVersionResult();
		
		try {
			JSONObject resultObj = new JSONObject(response);
            result.returnCode = resultObj.getInt("rtn");
            result.message = resultObj.getString("msg");
            
            if (result.returnCode == 0) {
            	JSONObject dataObj = resultObj.getJSONObject("data");
            	
            	// Missing fields here fall back to opt defaults: 0 for numbers and an empty string
            	// for text. So an absent updateUrl fails UpdateListener's non-empty check, and an
            	// absent updateVersionCode reads as 0.
            	result.data.hasUpdate = BoolIntConverter.toBoolean(dataObj.optInt("hasUpdate"));
			    result.data.version = dataObj.optString("updateVersion");
			    result.data.versionCode = dataObj.optInt("updateVersionCode");
			    result.data.size = dataObj.optLong("updateSize");
			    result.data.url = dataObj.optString("updateUrl");
			    result.data.msg = dataObj.optString("updateMsg");
			    result.data.forbidden = BoolIntConverter.toBoolean(dataObj.optInt("isForbidden"));
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        	// -1 marks a body that is not JSON or lacks rtn, msg, or the data object when rtn is
        	// 0.
        	result.returnCode = -1;
        }
		
		return result;
	}
	
	// Delivers a fixed sample result after 500 ms instead of querying the server
	private void sendDelayed(UpdateVersionListener listener) {
		// The no-argument Handler binds to the calling thread's looper, so that thread must have
		// one. Message 0 only triggers handleMessage.
		UpdateVersionHandler handler = new UpdateVersionHandler(this, listener);
		handler.sendEmptyMessageDelayed(0, 500);
	}
}
