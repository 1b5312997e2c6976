/*
 * Sets a user's praise flag on a topic. submit builds a signed GET request to /praiseTopic? with
 * topicID and set, sends it through an HttpRequestTask and routes the reply through a
 * PraiseTopicCallbackAdapter. The adapter calls parseResponse, which reads only rtn and msg.
 */
package com.cynotro.jiji.topic.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

public class PraiseTopicApi {

    private static final String TAG = PraiseTopicApi.class.getSimpleName();

    public void submit(PraiseTopicParams params, PraiseTopicCallback callback) {
        RequestParams requestParams = this.buildRequest(params);

        PraiseTopicCallbackAdapter adapter = new PraiseTopicCallbackAdapter(this, callback);

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(requestParams, adapter);
    }

    public RequestParams buildRequest(PraiseTopicParams requestParams) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        // topicId is appended without URL encoding, and a null id gives the literal text "null".
        String topicId = "&topicID=" + requestParams.topicId;  // 话题的 ID
        // praised is turned into a number by BoolIntConverter, so one endpoint takes both true and
        // false.
        String set = "&set=" + BoolIntConverter.toInt(requestParams.praised);  // 是否赞

        String apiUrl = baseUrl + "/praiseTopic?";

        newUrl = apiUrl + commonQuery + topicId + set;

        // This runs after every parameter is appended, so the URL it receives is complete.
        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * A malformed body or a missing rtn or msg key gives code -1. message stays null unless msg
     * was read.
     */
    public PraiseTopicResponse parseResponse(String rawResponse) {
        PraiseTopicResponse response = new PraiseTopicResponse();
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

    public static class PraiseTopicParams {
        public String topicId;
        public boolean praised;  // 是否需要赞，true 或 false
    }

    public static class PraiseTopicResponse {
        public int code;
        public String message;
    }

    public interface PraiseTopicCallback {
        public void onSuccess(int httpStatus, PraiseTopicResponse response);
        public void onFailure(int httpStatus);
    }
}
