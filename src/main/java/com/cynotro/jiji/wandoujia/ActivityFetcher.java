/*
 * Fetches activity info from the API and turns the JSON reply into an ActivityResult.
 * fetchActivity builds a GET request and wraps the caller's callback in ActivityCallbackAdapter.
 * Both go to HttpRequestTask, and the adapter calls parseResponse when a body arrives.
 */
package com.cynotro.jiji.wandoujia;

import android.os.Handler;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFetcher {

    private static final String TAG = ActivityFetcher.class.getSimpleName();

    public void fetchActivity(ActivityRequest request, Callback callback) {
        RequestParams params = buildRequest(request);
        ActivityCallbackAdapter adapter = new ActivityCallbackAdapter(this, callback);
        new HttpRequestTask().execute(params, adapter);
    }

    public RequestParams buildRequest(ActivityRequest request) {
        // The URL depends only on ApiConfig and the app context; the request argument does not
        // change it. The signature is appended after the query string is in place.
        String url = ApiConfig.getBaseUrl() + "/getActivityWandoujia?" + ApiConfig.buildQueryString(AppEnv.getContext());
        url = ApiConfig.appendSignature(url);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    public ActivityResult parseResponse(String response) {
        ActivityResult result = new ActivityResult();
        try {
            // Both "rtn" and "msg" are required, so invalid JSON or a missing key sets code to -1.
            // If "data" is missing while rtn is 0, code also becomes -1 and msg is kept.
            JSONObject rootJson = new JSONObject(response);
            result.code = rootJson.getInt("rtn");
            result.message = rootJson.getString("msg");
            if (result.code == 0) {
                JSONObject dataJson = rootJson.getJSONObject("data");
                // Missing data fields fall back to their optX defaults. For example,
                // {"rtn":0,"msg":"ok","data":{"title":"x"}} gives title "x", detailUrl "" and
                // isOnline from BoolIntConverter.toBoolean(0).
                result.data.isOnline = BoolIntConverter.toBoolean(dataJson.optInt("isOnline"));
                result.data.title = dataJson.optString("title");
                result.data.detailUrl = dataJson.optString("detailUrl");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            result.code = -1;
        }

        return result;
    }


    /**
     * Answers without a network call: the handler binds to the calling thread's looper, and after
     * 500 ms DelayedResponseHandler delivers a fixed result.
     */
    private void scheduleDelayedCallback(Callback callback) {
        Handler handler = new DelayedResponseHandler(this, callback);
        handler.sendEmptyMessageDelayed(0, 500);//延迟500毫秒
    }


    public static class ActivityRequest {

    }

    public static class ActivityResult {
        public int code;
        public String message;
        /**
         * Never null, because it is created with the result; it is filled only when code is 0, and
         * otherwise keeps false and null fields.
         */
        public ActivityData data = new ActivityData();

        public static class ActivityData {
            public boolean isOnline;
            public String title;
            public String detailUrl;
        }
    }

    public interface Callback {
        void onSuccess(int statusCode, ActivityResult result);
        void onFailure(int errorCode);
    }

}
