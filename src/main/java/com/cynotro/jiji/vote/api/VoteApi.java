/*
 * Sends a vote for one item and parses the server's reply. postVote builds a signed GET URL for
 * pubVote that carries the app's query string and the voteItemId, then runs it on an
 * HttpRequestTask with a VoteCallbackWrapper, which turns a successful body into a VoteResult
 * through parseVoteResponse.
 */
package com.cynotro.jiji.vote.api;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票的接口定义
 */
public class VoteApi {

    private static final String TAG = VoteApi.class.getSimpleName();

    /**
     * onResult gets the parsed body of a completed request, onFailure only the HTTP code.
     */
    public interface VoteCallback {
        void onResult(int httpCode, VoteResult result);
        void onFailure(int httpCode);
    }

    public static class VoteResult {
        public static final int CODE_OK = 0;
        public static final int CODE_PARTIAL = 1;
        public static final int CODE_ERROR = -1;

        public int code;
        public String message;

        /**
         * Created eagerly, so readers never see null; both times stay 0 unless a reply with code 0
         * carries data.
         */
        public VoteTimes times = new VoteTimes();

        public static class VoteTimes {
            public long pubTime;
            public long optTime;
        }
    }

    public static class VoteRequest {
        public String voteItemId;
    }

    public void postVote(VoteRequest params, VoteCallback callback) {
        RequestParams requestParams = buildVoteRequest(params);
        VoteCallbackWrapper responseCallback = new VoteCallbackWrapper(this, callback);

        AppLogger.debug(TAG, " post : " + requestParams.body);

        HttpRequestTask task = new HttpRequestTask();
        task.execute(requestParams, responseCallback);
    }

    public RequestParams buildVoteRequest(VoteRequest params) {
        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        // voteItemId is appended to the query before appendSignature receives the whole URL
        // string.
        requestParams.url = ApiConfig.appendSignature(ApiConfig.getBaseUrl() + "/pubVote?" + ApiConfig.buildQueryString(AppEnv.getContext()) + "&voteItemId=" + params.voteItemId);

        return requestParams;
    }

    /**
     * A missing rtn or msg, or a body that is not JSON, makes getInt or getString throw and sets
     * the code to CODE_ERROR, so a reply with rtn but no msg also ends as CODE_ERROR; optLong
     * yields 0 for absent times.
     */
    public VoteResult parseVoteResponse(String content) {
        AppLogger.debug(TAG, "post result : " + content);

        VoteResult result = new VoteResult();
        try {
            JSONObject json = new JSONObject(content);
            result.code = json.getInt("rtn");
            result.message = json.getString("msg");

            if (result.code == VoteResult.CODE_OK) {
                JSONObject jsonObData = json.optJSONObject("data");
                if (jsonObData != null) {
                    result.times.pubTime = jsonObData.optLong("pubTime"); // 发布时间
                    result.times.optTime = jsonObData.optLong("optTime"); // 操作时间
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

            result.code = VoteResult.CODE_ERROR;
        }

        return result;
    }
}
