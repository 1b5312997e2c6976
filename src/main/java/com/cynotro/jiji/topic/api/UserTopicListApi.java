/*
 * Lists topics through the /listUserTopic endpoint, paged by lastTopicID, requestCnt and
 * requestPage. submit builds the signed GET request, sends it through an HttpRequestTask and
 * routes the reply through a UserTopicListCallbackAdapter. The adapter calls parseResponse, which
 * fills page only when rtn equals CODE_SUCCESS. CODE_ERROR marks a body that could not be parsed.
 */
package com.cynotro.jiji.topic.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

public class UserTopicListApi {

    private static final String TAG = UserTopicListApi.class.getSimpleName();

    public void submit(UserTopicListParams params, UserTopicListCallback callback) {
        RequestParams requestParams = this.buildRequest(params);

        UserTopicListCallbackAdapter adapter = new UserTopicListCallbackAdapter(this, callback);

        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(requestParams, adapter);
    }

    /**
     * Private, so a request can only be built and sent through submit.
     */
    private RequestParams buildRequest(UserTopicListParams params) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // lastTopicId is appended without encoding. If it is null, the URL carries
        // "&lastTopicID=null".
        String lastTopicIdParam = "&lastTopicID=" + params.lastTopicId;
        String requestCnt = "&requestCnt=" + params.requestCount;
        String requestPage = "&requestPage=" + params.requestPage;

        String apiUrl = baseUrl + "/listUserTopic?";

        // The parameters follow the shared query string in a fixed order. The signature is then
        // added to the complete URL.
        newUrl = apiUrl + commonQuery + lastTopicIdParam + requestCnt + requestPage;
        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * Package-private so that UserTopicListCallbackAdapter, in the same package, can call it.
     */
    UserTopicListResponse parseResponse(String rawResponse) {
        UserTopicListResponse response = new UserTopicListResponse();

        try {
            JSONObject jResp = new JSONObject(rawResponse);

            response.code = jResp.getInt("rtn");
            response.message = jResp.getString("msg");

            // Any other rtn, including a server value of 1, leaves page with its defaults and an
            // empty topic list.
            if (response.code == UserTopicListResponse.CODE_SUCCESS) {  // 请求成功
                JSONObject jData = jResp.getJSONObject("data");

                // optString gives "" for a missing lastTopicID, and optInt gives 0 for missing
                // numbers or flags.
                response.page.lastTopicId = jData.optString("lastTopicID");
                response.page.requestCount = jData.optInt("requestCnt");
                response.page.requestPage = jData.optInt("requestPage");
                response.page.isEnd = BoolIntConverter.toBoolean(jData.optInt("isEnd"));

                // Without topicInfoList, topics stays the empty list made in the constructor.
                JSONArray jTopicArray = jData.optJSONArray("topicInfoList");
                if (jTopicArray != null) {
                    int topicLen = jTopicArray.length();

                    for (int i = 0; i < topicLen; i++) {
                        // An entry that is not an object makes getJSONObject throw. That ends the
                        // loop with code CODE_ERROR, and the topics added before it stay in the
                        // list.
                        JSONObject jTopic = jTopicArray.getJSONObject(i);
                        if (jTopic != null) {
                            // Topics that parseTopic returns null for are skipped. Eight entries
                            // with two null results leave six topics.
                            Topic topic = TopicJson.parseTopic(jTopic);
                            if (topic != null) {
                                response.page.topics.add(topic);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // message stays null here unless msg was read before the failure.
            response.code = UserTopicListResponse.CODE_ERROR;
        }

        return response;
    }

    public static class UserTopicListParams {
        public String lastTopicId;
        public int requestCount;
        public int requestPage;
    }

    public static class UserTopicListResponse {

        /**
         * CODE_SUCCESS and CODE_ERROR match the 0 and -1 that parseResponse checks and sets.
         */
        public static final int CODE_SUCCESS = 0;
        /**
         * parseResponse never assigns this value itself. An rtn of 1 from the server is stored as
         * is and, not being CODE_SUCCESS, leaves page empty.
         */
        public static final int CODE_PARTIAL = 1;
        public static final int CODE_ERROR = -1;

        public static class UserTopicListPage {
            public String lastTopicId;
            public int requestCount;
            public int requestPage;
            public boolean isEnd;
            public ArrayList<Topic> topics;

            public UserTopicListPage() {
                topics = new ArrayList<Topic>();
            }
        }

        public int code;  // 错误码
        public String message;

        public UserTopicListPage page;

        /**
         * page and its topic list are created here, so callers never see null for either.
         */
        public UserTopicListResponse() {
            this.page = new UserTopicListPage();
        }
    }

    public interface UserTopicListCallback {
        public void onSuccess(int httpStatus, UserTopicListResponse response);
        public void onFailure(int httpStatus);
    }
}
