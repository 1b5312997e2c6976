/*
 * Requests one page of subjects from the listSubject endpoint and parses the reply into a
 * SubjectListResponse. requestSubjects builds a signed GET request from page, count and vote flag.
 * It gives that request to an HttpRequestTask together with a SubjectListResponseHandler, which
 * calls parseResponse on this instance and forwards the result to the caller's
 * SubjectListCallback. JSON errors are caught and reported as CODE_UNKNOWN.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.json.SubjectJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListApi {

    static final String TAG = SubjectListApi.class.getSimpleName();

    public static class SubjectListRequest {

        /**
         * These are the allowed values for voteType, which is sent unchanged as selectVote.
         */
        public static final int VOTE_UNSELECTED = 0;
        public static final int VOTE_SELECTED = 1;

        public int page;
        public int count;
        public int voteType;// 0不投票, 1投票
    }

    public static class SubjectListResponse {
        public static final int CODE_OK = 0;
        public static final int CODE_ERROR = 1;
        public static final int CODE_UNKNOWN = - 1;

        public int rtn;
        public String msg;
        public String json;
        public SubjectListPayload payload = new SubjectListPayload();

        /**
         * page, count and isEnd echo the reply's requestPage, requestCnt and isEnd. Each is read
         * with optInt, so each is 0 when its key is missing.
         */
        public static class SubjectListPayload {
            public int page;
            public int count;
            public int isEnd;
            public List<Subject> subjects = new ArrayList<Subject>();
        }
    }

    public interface SubjectListCallback {
        void onSuccess(int httpCode, SubjectListResponse rsp);

        void onFailure(int httpCode);
    }

    public void requestSubjects(SubjectListRequest req, SubjectListCallback callback) {
        RequestParams requestParams = buildSubjectListUrl(req);
        SubjectListResponseHandler handler = new SubjectListResponseHandler(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, handler);
    }

    /**
     * All parameters are appended before appendSignature so that they are in the string it
     * receives. Example: count 20, page 1 and voteType 1 end the unsigned URL with
     * "&requestCnt=20&requestPage=1&selectVote=1".
     */
    private RequestParams buildSubjectListUrl(SubjectListRequest req) {
        StringBuilder url = new StringBuilder();
        url.append(ApiConfig.getBaseUrl());
        url.append("/listSubject").append("?");
        url.append(ApiConfig.buildQueryString(AppEnv.getContext()));
        url.append("&requestCnt=").append(req.count);
        url.append("&requestPage=").append(req.page);
        url.append("&selectVote=").append(req.voteType);

        String signUrl = ApiConfig.appendSignature(url.toString());

        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        params.url = signUrl;

        // Logs the signed URL that will be requested.
        AppLogger.debug(TAG, "response : " + signUrl);
        return params;
    }

    public SubjectListResponse parseResponse(String jsonStr) {
        SubjectListResponse rsp = new SubjectListResponse();
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            rsp.rtn = jobj.getInt("rtn");
            rsp.msg = jobj.getString("msg");

            if (rsp.rtn == SubjectListResponse.CODE_OK) {
                // json is kept only for CODE_OK replies. It stays null for other codes and when
                // rtn or msg cannot be read.
                rsp.json = jsonStr;
                // 获取data数据
                JSONObject dataObj = jobj.getJSONObject("data");
                rsp.payload.count = dataObj.optInt("requestCnt");
                rsp.payload.page = dataObj.optInt("requestPage");
                rsp.payload.isEnd = dataObj.optInt("isEnd");
                // 获取subjectlist数据
                JSONArray list = dataObj.optJSONArray("subjectInfoList");
                // A missing subjectInfoList gives length 0 and leaves subjects empty.
                final int len = null == list ? 0 : list.length();
                if (len > 0) {
                    JSONObject each;
                    Subject mSubject;
                    for (int i = 0; i < len; i++) {
                        each = list.optJSONObject(i);
                        // Entries that fromJson cannot read (null) are left out.
                        mSubject = SubjectJson.fromJson(each);
                        if (null != mSubject) {
                            rsp.payload.subjects.add(mSubject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only rtn is overwritten; anything already parsed keeps its value.
            rsp.rtn = SubjectListResponse.CODE_UNKNOWN;
            return rsp;
        }
        return rsp;
    }
}
