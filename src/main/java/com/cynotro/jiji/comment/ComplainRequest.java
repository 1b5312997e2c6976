/*
 * Sends a complaint about a comment as a signed GET request and turns the reply into a
 * ComplainResult. complain builds the URL with buildRequest and hands it to an HttpRequestTask.
 * When the body arrives, a ComplainHttpListener calls parseResult on this same object and then
 * reports to the ComplainCallback.
 */
package com.cynotro.jiji.comment;

import java.net.URLEncoder;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉评论
 */
public class ComplainRequest {

    private static final String TAG = ComplainRequest.class.getSimpleName();

    /**
     * 投诉评论
     */
    public void complain(ComplainParam param, ComplainCallback callback) {

        RequestParams requestParams = buildRequest(param);

        ComplainHttpListener listener = new ComplainHttpListener(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, listener);
    }

    /**
     * 构造http参数
     */
    public RequestParams buildRequest(ComplainParam param) {
        String url = ApiConfig.getBaseUrl();
        String query = ApiConfig.buildQueryString(AppEnv.getContext());
        // The shared query string comes first and the complaint fields are appended after it;
        // appendSignature receives the URL only once both fields are attached, so a field appended
        // after signing would not be part of what it was given.
        url = url + "/complainComment?" + query;

        url += "&commentID=" + param.commentId;
        // reason goes through URLEncoder, so characters such as & and = in the text become percent
        // escapes and cannot split the query; commentID is appended unchanged.
        url += "&reason=" + URLEncoder.encode(param.reason);

        url = ApiConfig.appendSignature(url);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;

        return requestParams;
    }

    /**
     * 解析网络结果
     */
    public ComplainResult parseResult(String json) {

        ComplainResult result = new ComplainResult();

        try {
            JSONObject object = new JSONObject(json);

            result.code = object.getInt("rtn");
            result.message = object.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();

            // Any parse failure, whether the body is not JSON or lacks rtn or msg, yields code -1
            // and overwrites a code already read; message stays null, because msg is the last
            // field read.
            result.code = -1;
        }

        return result;
    }

    /**
     * 参数
     */
    public static class ComplainParam {

        public String commentId;

        public String reason;
    }

    /**
     * 网络返回数据
     */
    public static class ComplainResult {
        public int code;

        public String message;

    }

    /**
     * 接口回调
     */
    public static interface ComplainCallback {

        public void onSuccess(int statusCode, ComplainResult result);

        public void onError(int statusCode);
    }
}
