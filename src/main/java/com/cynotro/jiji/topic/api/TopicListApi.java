/*
 * Loads one page of the topic feed. load builds a signed GET request to /listTopic? from
 * TopicListParams, sends it through an HttpRequestTask and routes the reply through a
 * TopicListCallbackAdapter. The adapter calls parseResponse. The response's page object repeats
 * the request's cursor fields, the six select flags and isEnd, alongside the parsed topics. A
 * private helper can instead feed fake pages through MockTopicListHandler, which shares the static
 * mockTopicId counter with this class.
 */
package com.cynotro.jiji.topic.api;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

/**
 * 获取话题列表接口
 */
public class TopicListApi {

    private static final String TAG = TopicListApi.class.getSimpleName();

    public void load(TopicListParams params, TopicListCallback callback) {
        RequestParams requestParams = this.buildRequest(params);

        // 请求回调
        TopicListCallbackAdapter adapter = new TopicListCallbackAdapter(this, callback);

        // 发起请求
        HttpRequestTask httpRequestTask = new HttpRequestTask();
        httpRequestTask.execute(requestParams, adapter);
    }

    public RequestParams buildRequest(TopicListParams params) {

        RequestParams req = null;
        String newUrl = null;

        String baseUrl = ApiConfig.getBaseUrl();

        String commonQuery = ApiConfig.buildQueryString(AppEnv.getContext());
        // Every parameter is appended whether or not it is set. String fields that are null appear
        // as the literal text "null", for example "&lastTopicID=null". Numeric fields that are
        // left unset appear as 0.
        String page = "&page=" + params.page;
        String lastTopicID = "&lastTopicID=" + params.lastTopicId;
        String lastOperationTopicID = "&lastOperationTopicID=" + params.lastOperationTopicId;
        String lastHotTopicID = "&lastHotTopicID=" + params.lastHotTopicId;
        String lastTopicPubTime = "&lastTopicPubTime=" + params.lastTopicPubTime;
        String lastOperationTopicPrdTime = "&lastOperationTopicPrdTime=" + params.lastOperationTopicPrdTime;
        String lastHotTopicPrdTime = "&lastHotTopicPrdTime=" + params.lastHotTopicPrdTime;
        String requestCnt = "&requestCnt=" + params.requestCount;
        // Doubles use Java's default formatting: 116.4 gives "116.4", but a value below 0.001 such
        // as 0.0001 gives "1.0E-4", and NaN gives "NaN".
        String locLongitude = "&locLongitude=" + params.longitude;
        String locLatitude = "&locLatitude=" + params.latitude;

        // 请求话题列表
        String selectFriend = "&selectFriend=" + BoolIntConverter.toInt(params.selectFriend);
        // Each of the six feed selectors is converted from boolean by BoolIntConverter. Each is
        // always sent.
        String selectFriendFriend = "&selectFriendFriend=" + BoolIntConverter.toInt(params.selectFriendFriend);
        String selectNeighbor = "&selectNeighbor=" + BoolIntConverter.toInt(params.selectNeighbor);
        String selectHot = "&selectHot=" + BoolIntConverter.toInt(params.selectHot);
        String selectNew = "&selectNew=" + BoolIntConverter.toInt(params.selectNew);
        String selectVote = "&selectVote=" + BoolIntConverter.toInt(params.selectVote);

        String apiUrl = baseUrl + "/listTopic?";

        // The query string comes first, then every parameter in a fixed order. The signature is
        // added only after the URL is complete.
        newUrl = apiUrl + commonQuery +
                page +
                lastTopicID +
                lastOperationTopicID +
                lastHotTopicID +
                lastTopicPubTime +
                lastOperationTopicPrdTime +
                lastHotTopicPrdTime +
                requestCnt +
                locLongitude +
                locLatitude +
                selectFriend +
                selectFriendFriend +
                selectNeighbor +
                selectHot +
                selectNew +
                selectVote;

        newUrl = ApiConfig.appendSignature(newUrl);

        // 新建完整请求
        req = new RequestParams();
        req.method = RequestParams.METHOD_GET;
        req.url = newUrl;

        return req;
    }

    /**
     * Builds a TopicListResponse. Only rtn and msg are read with strict getters, plus data once
     * rtn is 0. Every page field uses opt getters, so a missing key yields a default instead of an
     * error.
     */
    public TopicListResponse parseResponse(String rawResponse) {

        TopicListResponse response = new TopicListResponse();

        try {
            JSONObject jResp = new JSONObject(rawResponse);

            response.code = jResp.getInt("rtn");
            response.message = jResp.getString("msg");

            if (response.code == 0) {  // 请求成功
                JSONObject jData = jResp.getJSONObject("data");

                // With optString, a missing key gives "" rather than null, so the cursor strings
                // are never null on this path.
                response.page.page = jData.optString("page");
                response.page.lastTopicId = jData.optString("lastTopicID");
                response.page.lastOperationTopicId = jData.optString("lastOperationTopicID");
                response.page.lastHotTopicId = jData.optString("lastHotTopicID");
                // optLong gives 0 for a missing or non-numeric value.
                response.page.lastTopicPubTime = jData.optLong("lastTopicPubTime");
                response.page.lastOperationTopicPrdTime = jData.optLong("lastOperationTopicPrdTime");
                response.page.lastHotTopicPrdTime = jData.optLong("lastHotTopicPrdTime");
                response.page.requestCount = jData.optInt("requestCnt");
                // optDouble gives NaN for a missing key, so an absent locLongitude or locLatitude
                // becomes NaN, not 0.
                response.page.longitude = jData.optDouble("locLongitude");
                response.page.latitude = jData.optDouble("locLatitude");

                // 请求话题列表
                response.page.selectFriend = BoolIntConverter.toBoolean(jData.optInt("selectFriend"));
                // optInt gives 0 for a missing flag, and that 0 goes through BoolIntConverter like
                // a value the server sent.
                response.page.selectFriendFriend = BoolIntConverter.toBoolean(jData.optInt("selectFriendFriend"));
                response.page.selectNeighbor = BoolIntConverter.toBoolean(jData.optInt("selectNeighbor"));
                response.page.selectHot = BoolIntConverter.toBoolean(jData.optInt("selectHot"));
                response.page.selectNew = BoolIntConverter.toBoolean(jData.optInt("selectNew"));
                response.page.selectVote = BoolIntConverter.toBoolean(jData.optInt("selectVote"));

                // 列表返回
                response.page.isEnd = BoolIntConverter.toBoolean(jData.optInt("isEnd"));

                // These debug lines log the three cursor ids and three cursor times for each
                // parsed page. The longs are printed through %s.
                AppLogger.debug(TAG, "-------------------------------------");

                AppLogger.debug(TAG, String.format("lastTopicID = %s, " +
                        "lastOperationTopicID = %s, " +
                        "lastHotTopicID = %s",
                        response.page.lastTopicId,
                        response.page.lastOperationTopicId,
                        response.page.lastHotTopicId));

                AppLogger.debug(TAG, String.format("lastTopicPubTime = %s, " +
                                "lastOperationTopicPrdTime = %s, " +
                                "lastHotTopicPrdTime = %s",
                        response.page.lastTopicPubTime,
                        response.page.lastOperationTopicPrdTime,
                        response.page.lastHotTopicPrdTime));

                // A missing or empty topicInfoList leaves page.topics as the empty list made by
                // the constructor, never null.
                JSONArray jTopicArray = jData.optJSONArray("topicInfoList");
                if (jTopicArray != null && jTopicArray.length() > 0) {
                    for (int i = 0; i < jTopicArray.length(); i++) {
                        // getJSONObject throws if an entry is not an object. That aborts the loop
                        // with code -1, but the topics added before it stay in the list.
                        JSONObject jTopic = jTopicArray.getJSONObject(i);

                        Topic topic = TopicJson.parseTopic(jTopic);
                        if (topic != null) {
                            response.page.topics.add(topic);

                            AppLogger.debug(TAG, "topicID = " + topic.title);
                        }
                    }
                }

                // rawJson is set only when parsing reaches this point, so it stays null on a
                // non-zero code or a parse failure.
                response.rawJson = rawResponse;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            response.code = -1;
        }

        return response;
    }

    /**************************** 用于测试的 Mock 函数 *****************************/
    static int mockTopicId = 1000;

    /**
     * The fake path skips buildRequest and the network. After about 500 ms, on the looper of the
     * thread that built the handler, it delivers 20 made-up topics numbered from mockTopicId.
     */
    private void sendMockResponse(TopicListCallback callback) {
        Handler handler = new MockTopicListHandler(this, callback);
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    /**
     * All fields are sent as query parameters. Fields the caller does not set go out as "null", 0,
     * 0.0 or the converted false value.
     */
    public static class TopicListParams {
        public String page;
        public String lastTopicId;
        public String lastOperationTopicId;
        public String lastHotTopicId;
        public long lastTopicPubTime;
        public long lastOperationTopicPrdTime;
        public long lastHotTopicPrdTime;
        public int requestCount;
        public double longitude;
        public double latitude;

        // 请求话题列表
        public boolean selectFriend;
        public boolean selectFriendFriend;
        public boolean selectNeighbor;
        public boolean selectHot;
        public boolean selectNew;
        public boolean selectVote;
    }

    /**
     * code and message describe the outcome. page is created in the constructor, so it and its
     * topics list are never null.
     */
    public static class TopicListResponse {
        public static class TopicListData {
            public String page;
            public String lastTopicId;
            public String lastOperationTopicId;
            public String lastHotTopicId;
            public long lastTopicPubTime;
            public long lastOperationTopicPrdTime;
            public long lastHotTopicPrdTime;
            public int requestCount;
            public double longitude;
            public double latitude;
            // 话题列表
            public boolean selectFriend;
            public boolean selectFriendFriend;
            public boolean selectNeighbor;

            public boolean selectHot;
            public boolean selectNew;
            public boolean selectVote;

            public boolean isEnd; // 是否获取完所有的列表
            public ArrayList<Topic> topics;

            public TopicListData() {
                topics = new ArrayList<Topic>();
            }
        }

        public int code;  // 错误码
        public String message;  // 错误信息

        public TopicListData page;

        /**
         * Holds the full body text for a successful parse, and stays null otherwise.
         */
        public String rawJson;

        public TopicListResponse() {
            this.page = new TopicListData();
        }
    }

    public interface TopicListCallback {
        public void onSuccess(int httpStatus, TopicListResponse response);
        public void onFailure(int httpStatus);
    }
}
