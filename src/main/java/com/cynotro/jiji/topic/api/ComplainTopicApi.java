/*
 * Reports a complaint about a topic. submit builds a signed GET request with buildRequest, wraps
 * the caller's callback in a ComplainCallbackAdapter and passes both to an HttpRequestTask. The
 * adapter later calls parseResponse on the body. The URL is the base URL plus /complainTopic?, the
 * shared query string, topicID and reason.
 */
package com.cynotro.jiji.topic.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 举报话题接口：
 * 上报用户因某个理由举报了某个话题
 */
public class ComplainTopicApi {

    private static final String TAG = ComplainTopicApi.class.getSimpleName();

    public void submit(ComplainParams params, ComplainCallback complainCallback) {
        RequestParams requestParams = this.buildRequest(params);
        ComplainCallbackAdapter adapter = new ComplainCallbackAdapter(this, complainCallback);
        new HttpRequestTask().execute(requestParams, adapter);
    }

    public RequestParams buildRequest(ComplainParams params) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        String topicId = "&topicID=" + params.topicId;
        // reason is free text, so it is URL-encoded; topicId is appended as is. The one-argument
        // URLEncoder.encode uses the platform default charset.
        String reason = "&reason=" + URLEncoder.encode(params.reason);

        String apiUrl = baseUrl + "/complainTopic?";

        newUrl = apiUrl + commonQuery + topicId + reason;

        // appendSignature gets the finished URL, so a parameter appended after this line would not
        // be part of what it receives.
        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * Reads rtn into code and msg into message. A malformed body or a missing key is caught and
     * gives code -1, with message left null if msg was never read.
     */
    public ComplainResponse parseResponse(String rawResponse) {
        ComplainResponse response = new ComplainResponse();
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

    public static class ComplainParams {
        public String topicId;
        public String reason;
    }

    public static class ComplainResponse {
        public int code;
        public String message;
    }

    public interface ComplainCallback {
        public void onSuccess(int httpStatus, ComplainResponse complainResponse);
        public void onFailure(int httpStatus);
    }
}
