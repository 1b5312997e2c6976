/*
 * Fetches the recommended banner list from the server's listRecommend endpoint and turns the JSON
 * reply into a RecommendResponse. requestRecommend builds a signed GET request from the request
 * timestamp and passes it, with a RecommendResponseHandler, to an HttpRequestTask. That handler
 * later calls parseResponse on this same instance and passes the result to the caller's
 * RecommendCallback. parseResponse catches JSON errors and reports them as CODE_UNKNOWN instead of
 * throwing them.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Banner;
import com.cynotro.jiji.model.json.BannerJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApi {
    static final String TAG = RecommendApi.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static class RecommendRequest {
        public long timestamp;
    }

    /**
     * rtn carries the server's return code, and payload is filled only when rtn is CODE_OK.
     * Because payload is created up front, callers can read an empty recommendList on any other
     * code without a null check.
     */
    public static class RecommendResponse {
        public static final int CODE_OK = 0;
        public static final int CODE_ERROR = 1;
        public static final int CODE_UNKNOWN = - 1;

        public int rtn;
        public String msg;
        public String json;
        public RecommendPayload payload = new RecommendPayload();


        public static class RecommendPayload {
            public long timestamp;
            public ArrayList<Banner> recommendList = new ArrayList<>();
        }
    }

    public interface RecommendCallback {
        void onSuccess(int httpCode, RecommendResponse rsp);

        void onFailure(int httpCode);
    }

    public void requestRecommend(RecommendRequest req, RecommendCallback callback) {
        RequestParams requestParams = buildRecommendUrl(req);
        RecommendResponseHandler handler = new RecommendResponseHandler(this, callback);
        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, handler);
    }

    /**
     * Parameters must be appended before appendSignature, because anything added after that call
     * is not in the string it receives. Example: timestamp 123 ends the unsigned URL with
     * "&timestamp=123".
     */
    private RequestParams buildRecommendUrl(RecommendRequest req) {
        StringBuilder url = new StringBuilder();
        url.append(ApiConfig.getBaseUrl());
        url.append("/listRecommend").append("?");
        // buildQueryString supplies the shared parameters right after "?", which is why each
        // endpoint parameter below starts with "&".
        url.append(ApiConfig.buildQueryString(AppEnv.getContext()));
        url.append("&timestamp=").append(req.timestamp);

        String signUrl = ApiConfig.appendSignature(url.toString());

        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        params.url = signUrl;

        return params;
    }

    public RecommendResponse parseResponse(String jsonStr)
    {
        // rtn starts at Java's default 0, which is the same value as CODE_OK, until the reply sets
        // it.
        RecommendResponse rsp = new RecommendResponse();
        try
        {
            JSONObject jobj = new JSONObject(jsonStr);
            // json is stored before rtn and msg are read, so the raw text survives even when a
            // later key is missing and the catch block runs.
            rsp.json = jsonStr;
            rsp.rtn = jobj.getInt("rtn");
            rsp.msg = jobj.getString("msg");

            if(rsp.rtn == RecommendResponse.CODE_OK)
            {
                // 获取data数据
                JSONObject dataObj = jobj.getJSONObject("data");
                rsp.payload.timestamp = dataObj.optLong("timestamp");
                // 获取recommendInfoList中数据
                JSONArray list = dataObj.optJSONArray("recommendInfoList");
                // A missing or non-array recommendInfoList counts as length 0 and leaves
                // recommendList empty.
                final int len = null == list ? 0 : list.length();
                if (len > 0)
                {
                    JSONObject each;
                    Banner banner;
                    for (int i = 0; i < len; ++i)
                    {
                        each = list.optJSONObject(i);
                        banner = BannerJson.fromJson(each);
                        // Entries for which BannerJson.fromJson returns null are skipped, so
                        // recommendList can be shorter than the JSON array.
                        if (null != banner)
                        {
                            rsp.payload.recommendList.add(banner);
                        }
                    }
                }

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Only rtn is overwritten here; fields set before the failure, such as json or msg,
            // keep their values.
            rsp.rtn = RecommendResponse.CODE_UNKNOWN;
            return rsp;
        }
        return rsp;
    }

}
