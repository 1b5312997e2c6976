/*
 * Fetches one topic by id. submit signs a GET request to /queryTopic? carrying topicID, sends it
 * through an HttpRequestTask and routes the reply through a QueryTopicCallbackAdapter. The adapter
 * calls parseResponse, which fills data only when rtn is 0.
 */
package com.cynotro.jiji.topic.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

/**
 * 获取单个话题的信息：
 */
public class QueryTopicApi {

    private static final String TAG = QueryTopicApi.class.getSimpleName();

    public void submit(QueryTopicParams params, QueryTopicCallback callback) {
        RequestParams requestParams = this.buildRequest(params);
        QueryTopicCallbackAdapter adapter = new QueryTopicCallbackAdapter(this, callback);
        new HttpRequestTask().execute(requestParams, adapter);
    }

    public RequestParams buildRequest(QueryTopicParams params) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        // The id is appended without URL encoding.
        String topicId = "&topicID=" + params.topicId;

        String apiUrl = baseUrl + "/queryTopic?";

        newUrl = apiUrl + commonQuery + topicId;

        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    public QueryTopicResponse parseResponse(String rawResponse) {
        QueryTopicResponse response = new QueryTopicResponse();

        try {
            JSONObject jResp = new JSONObject(rawResponse);

            response.code = jResp.getInt("rtn");
            response.message = jResp.getString("msg");

            // On any other code, data.topicId and data.topic stay null.
            if (response.code == 0) {  // 请求成功
                JSONObject jData = jResp.getJSONObject("data");

                // topicID is required, since getString throws and the code becomes -1. topicInfo
                // is optional.
                response.data.topicId = jData.getString("topicID");

                // optJSONObject gives null when topicInfo is missing or is not an object, and that
                // null is passed to parseTopic as is.
                JSONObject jTopicInfo = jData.optJSONObject("topicInfo");
                response.data.topic = TopicJson.parseTopic(jTopicInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            response.code = -1;
        }

        return response;
    }

    public static class QueryTopicParams {
        public String topicId;
    }

    public static class QueryTopicResponse {

        public static class QueryTopicData {
            public String topicId;
            public Topic topic;  // 话题的详细数据
        }

        public int code;  // 错误码
        public String message;  // 错误信息

        public QueryTopicData data;

        /**
         * data is created here, so it is never null, even when parsing fails.
         */
        public QueryTopicResponse() {
            this.data = new QueryTopicData();
        }
    }

    public interface QueryTopicCallback {
        public void onSuccess(int httpStatus, QueryTopicResponse queryTopicResponse);
        public void onFailure(int httpStatus);
    }
}
