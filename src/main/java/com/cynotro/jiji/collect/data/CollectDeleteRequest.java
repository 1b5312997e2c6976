package com.cynotro.jiji.collect.data;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes one topic from the user's collection on the server (unsubscribes it).
 */
public class CollectDeleteRequest {

    private static final String TAG = CollectDeleteRequest.class.getSimpleName();

    public void send(Params params, Listener listener) {
        RequestParams requestParams = buildRequest(params);

        CollectDeleteCallbackAdapter adapter = new CollectDeleteCallbackAdapter(this, listener);

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(requestParams, adapter);
    }

    /**
     * GET /subscribeTopic with set=0 and topicID=params.topicId.
     */
    RequestParams buildRequest(Params params) {
        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        String newUrl = ApiConfig.getBaseUrl() + "/subscribeTopic?" + commonQuery
                + "&topicID=" + params.topicId + "&set=0";

        newUrl = ApiConfig.appendSignature(newUrl);

        RequestParams req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * Reads rtn and msg; a body that is not JSON gives code -1.
     */
    Result parseResponse(String rawResponse) {
        Result result = new Result();
        try {
            JSONObject jResp = new JSONObject(rawResponse);
            result.code = jResp.getInt("rtn");
            result.message = jResp.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            result.code = -1;
        }
        return result;
    }

    public static class Params {
        public String topicId;
    }

    public static class Result {
        public int code;
        public String message;
    }

    public interface Listener {
        void onSuccess(int httpStatus, Result data);
        void onFailure(int httpStatus);
    }
}
