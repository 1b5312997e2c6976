/*
 * Fetches several topics in one POST. buildRequest puts the common parameters, a topicIDList array
 * and a key signature into a JSON body. submit sends that body through an HttpRequestTask with a
 * MultiTopicCallbackAdapter. The adapter then calls parseResponse, which fills data.topics only
 * when rtn is 0.
 */
package com.cynotro.jiji.topic.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

/**
 * 批量获取话题接口
 */
public class MultiTopicApi {

    private static final String TAG = MultiTopicApi.class.getSimpleName();

    public void submit(MultiTopicParams params, MultiTopicCallback callback) {
        RequestParams httpParams = this.buildRequest(params);

        MultiTopicCallbackAdapter adapter = new MultiTopicCallbackAdapter(this, callback);

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(httpParams, adapter);
    }

    public RequestParams buildRequest(MultiTopicParams requestParams) {

        RequestParams req = new RequestParams();

        req.method = RequestParams.METHOD_POST;

        String baseUrl = ApiConfig.getBaseUrl();
        String apiUrl = baseUrl + "/getMultiTopic";

        JSONObject jParams = new JSONObject();

        try {
            // The common parameters go into the same JSON object as the topic list. This is inside
            // the try because JSONObject.put can throw JSONException.
            ApiConfig.addCommonParams(AppEnv.getContext(), jParams);

            { // 添加话题列表
                JSONArray jTopicIdList = new JSONArray();

                for (String topicId : requestParams.topicIds) {
                    jTopicIdList.put(topicId);
                }

                jParams.put("topicIDList", jTopicIdList);

                // The key is computed from the first id only, so topicIds must hold at least one
                // entry. On an empty list, get(0) throws IndexOutOfBoundsException, which the
                // JSONException catch below does not handle.
                jParams.put("key", ApiConfig.computeSignature(requestParams.topicIds.get(0)));
            }

            req.body = jParams.toString();
            req.url = apiUrl;

        } catch (JSONException e) {
            // The body is assigned only after every put succeeds, so on this path the request has
            // no body and an empty url.
            req.url = "";
        }


        return req;
    }

    public MultiTopicResponse parseResponse(String rawResponse) {

        MultiTopicResponse response = new MultiTopicResponse();

        try {
            JSONObject jResp = new JSONObject(rawResponse);

            response.code = jResp.getInt("rtn");
            response.message = jResp.getString("msg");

            // data.topics is set only on this path, so it stays null on a non-zero rtn or a parse
            // failure. Check code before reading it.
            if (response.code == 0) {  // 请求成功
                JSONObject jData = jResp.getJSONObject("data");

                ArrayList<Topic> topics = new ArrayList<Topic>();
                // getJSONArray is strict: a missing topicInfoList throws, which turns an rtn of 0
                // into code -1 and drops all topics.
                JSONArray jTopicArray = jData.getJSONArray("topicInfoList");
                for (int i = 0; i < jTopicArray.length(); i++) {
                    JSONObject jTopic = jTopicArray.getJSONObject(i);

                    Topic topic = TopicJson.parseTopic(jTopic);
                    // Entries that parseTopic returns null for are skipped. With five entries and
                    // one null result, the list holds four topics.
                    if (topic != null) {
                        topics.add(topic);
                    }
                }

                response.data.topics = topics;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            response.code = -1;
        }

        return response;
    }

    public static class MultiTopicParams {
        public ArrayList<String> topicIds;  // 要查询的话题列表
    }

    public static class MultiTopicResponse {
        public static class MultiTopicData {
            public ArrayList<Topic> topics;
        }

        public int code;
        public String message;
        public MultiTopicData data;

        /**
         * data is created here, so it is never null, even when parsing fails.
         */
        public MultiTopicResponse() {
            this.data = new MultiTopicData();
        }
    }

    public interface MultiTopicCallback {
        public void onSuccess(int httpStatus, MultiTopicResponse multiTopicResponse);
        public void onFailure(int httpStatus);
    }
}
