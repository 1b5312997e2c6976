/*
 * Requests one page of topics under a subject from the listSubjectTopic endpoint and parses the
 * reply into a SubjectTopicResponse. requestSubjectTopics builds a signed GET request from page,
 * count, subject ID and vote flag and hands it to an HttpRequestTask with a
 * SubjectTopicResponseHandler. That handler calls parseResponse on this instance and forwards the
 * result to the caller's SubjectTopicCallback. JSON errors are caught and reported as
 * CODE_UNKNOWN.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectTopicApi {

    static final String TAG = SubjectTopicApi.class.getSimpleName();

    public static class SubjectTopicRequest {

        public static final int VOTE_UNSELECTED = 0;
        public static final int VOTE_SELECTED = 1;

        public int page;
        public int count;
        /**
         * subjectId is appended to the URL as written, so a null value appends the text "null", as
         * StringBuilder does for null strings.
         */
        public String subjectId;
        public int voteType;//0不投票, 1投票
    }

    public static class SubjectTopicResponse {
        public static final int CODE_OK = 0;
        public static final int CODE_ERROR = 1;
        public static final int CODE_UNKNOWN = - 1;

        public int rtn;
        public String msg;
        public String json;
        public SubjectTopicPayload payload = new SubjectTopicPayload();

        public static class SubjectTopicPayload {
            public int page;
            public int count;
            public int isEnd;
            /**
             * subjectId is read with optInt, so a numeric string is converted and a missing or
             * non-numeric subjectID gives 0. This differs from the request, where subjectId is a
             * String.
             */
            public int subjectId;
            public List<Topic> topics = new ArrayList<Topic>();
        }
    }

    public interface SubjectTopicCallback {
        void onSuccess(int httpCode, SubjectTopicResponse rsp);

        void onFailure(int httpCode);
    }

    public void requestSubjectTopics(SubjectTopicRequest req, SubjectTopicCallback callback) {
        RequestParams requestParams = buildSubjectTopicUrl(req);
        SubjectTopicResponseHandler handler = new SubjectTopicResponseHandler(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, handler);
    }

    /**
     * Parameters are appended before appendSignature so that they are in the string it receives.
     * Example: count 10, page 2, subjectId "7" and voteType 0 end the unsigned URL with
     * "&requestCnt=10&requestPage=2&subjectID=7&selectVote=0".
     */
    private RequestParams buildSubjectTopicUrl(SubjectTopicRequest req) {
        StringBuilder url = new StringBuilder();
        url.append(ApiConfig.getBaseUrl());
        url.append("/listSubjectTopic").append("?");
        url.append(ApiConfig.buildQueryString(AppEnv.getContext()));
        url.append("&requestCnt=").append(req.count);
        url.append("&requestPage=").append(req.page);
        url.append("&subjectID=").append(req.subjectId);
        url.append("&selectVote=").append(req.voteType);

        String signUrl = ApiConfig.appendSignature(url.toString());

        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        params.url = signUrl;

        AppLogger.debug(TAG, "response : " + signUrl);
        return params;
    }

    public SubjectTopicResponse parseResponse(String jsonStr) {
        SubjectTopicResponse rsp = new SubjectTopicResponse();
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            // json is stored before rtn is read, so the raw text is kept for error codes and also
            // when rtn or msg is missing.
            rsp.json = jsonStr;

            rsp.rtn = jobj.getInt("rtn");
            rsp.msg = jobj.getString("msg");

            if (rsp.rtn == SubjectTopicResponse.CODE_OK) {
                // 获取data数据
                JSONObject dataObj = jobj.getJSONObject("data");
                rsp.payload.count = dataObj.optInt("requestCnt");
                rsp.payload.page = dataObj.optInt("requestPage");
                rsp.payload.isEnd = dataObj.optInt("isEnd");
                rsp.payload.subjectId = dataObj.optInt("subjectID");
                // 获取topiclist数据
                JSONArray list = dataObj.optJSONArray("topicInfoList");
                // A missing topicInfoList gives length 0 and leaves topics empty.
                final int len = null == list ? 0 : list.length();
                if (len > 0) {
                    JSONObject each;
                    Topic mTopic;
                    for (int i = 0; i < len; i++) {
                        each = list.optJSONObject(i);
                        mTopic = TopicJson.parseTopic(each);
                        // Entries for which TopicJson.parseTopic returns null are left out, so
                        // topics can be shorter than the array.
                        if (null != mTopic) {
                            rsp.payload.topics.add(mTopic);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Only rtn is overwritten; fields already set keep their values.
            rsp.rtn = SubjectTopicResponse.CODE_UNKNOWN;
            return rsp;
        }
        return rsp;
    }

}
