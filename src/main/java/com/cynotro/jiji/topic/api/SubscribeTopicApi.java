/*
 * Sets a user's subscription flag on a topic. submit builds a signed GET request to
 * /subscribeTopic? with topicID and set, sends it through an HttpRequestTask and routes the reply
 * through a SubscribeTopicCallbackAdapter, which calls parseResponse. A private helper can instead
 * post a fixed successful reply through MockSubscribeHandler.
 */
package com.cynotro.jiji.topic.api;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

public class SubscribeTopicApi {

    private static final String TAG = SubscribeTopicApi.class.getSimpleName();

    public void submit(SubscribeTopicParams params, SubscribeTopicCallback callback) {
        RequestParams requestParams = this.buildRequest(params);

        SubscribeTopicCallbackAdapter adapter = new SubscribeTopicCallbackAdapter(this, callback);

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(requestParams, adapter);
    }

    public RequestParams buildRequest(SubscribeTopicParams requestParams) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        String topicId = "&topicID=" + requestParams.topicId;
        // subscribed goes through BoolIntConverter, so the same endpoint takes both true and
        // false.
        String set = "&set=" + BoolIntConverter.toInt(requestParams.subscribed);

        String apiUrl = baseUrl + "/subscribeTopic?";

        newUrl = apiUrl + commonQuery + topicId + set;

        // The signature step gets the URL with every parameter already in place.
        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * Reads only rtn and msg. Any JSONException gives code -1, and message stays null if msg was
     * not read.
     */
    public SubscribeTopicResponse parseResponse(String rawResponse) {
        SubscribeTopicResponse response = new SubscribeTopicResponse();
        try {
            JSONObject jResp = new JSONObject(rawResponse);
            response.code = jResp.getInt("rtn");
            response.message = jResp.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
            response.code = -1;
        }
        return response;
    }


    /**************************** 用于测试的 Mock 函数 *****************************/

    private void sendMockResponse(SubscribeTopicCallback callback) {
        // Skips buildRequest, the network and parseResponse. The handler is built without a Looper
        // argument, so it uses the calling thread's looper, and its handleMessage reports HTTP 200
        // with code 0 about 500 ms later.
        Handler handler = new MockSubscribeHandler(this, callback);
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    public static class SubscribeTopicParams {
        public String topicId;
        public boolean subscribed;
    }

    public static class SubscribeTopicResponse {
        public int code;
        public String message;
    }

    public interface SubscribeTopicCallback {
        public void onSuccess(int httpStatus, SubscribeTopicResponse response);
        public void onFailure(int httpStatus);
    }
}
