/*
 * Sends a praise request for a comment, carrying a set flag, as a signed GET request and turns the
 * reply into a PraiseResult. praise builds the URL with buildRequest and runs it on an
 * HttpRequestTask. A PraiseHttpListener then calls parseResult on this object and reports to the
 * PraiseCallback.
 */
package com.cynotro.jiji.comment;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞评论
 */
public class PraiseRequest {

    private static final String TAG = PraiseRequest.class.getSimpleName();

    /**
     * 点赞评论
     */
    public void praise(PraiseParam param, PraiseCallback callback) {

        RequestParams requestParams = buildRequest(param);

        PraiseHttpListener listener = new PraiseHttpListener(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, listener);
    }

    /**
     * 构造http参数
     */
    public RequestParams buildRequest(PraiseParam param) {
        String url = ApiConfig.getBaseUrl();
        String query = ApiConfig.buildQueryString(AppEnv.getContext());
        url = url + "/praiseComment?" + query;

        url += "&commentID=" + param.commentId;
        url += "&topicID=" + param.topicId;
        // set goes out as an integer from BoolIntConverter. commentID and topicID are appended
        // without encoding, and a null one becomes the text null.
        url += "&set=" + BoolIntConverter.toInt(param.set);

        // The signature is appended only after all three fields, so appendSignature receives the
        // complete query.
        url = ApiConfig.appendSignature(url);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;

        return requestParams;
    }

    /**
     * 解析网络结果
     */
    public PraiseResult parseResult(String json) {

        PraiseResult result = new PraiseResult();

        try {
            JSONObject object = new JSONObject(json);

            result.code = object.getInt("rtn");
            result.message = object.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();

            // Any parse failure, including a missing rtn or msg, yields code -1 and overwrites a
            // code already read; message is then always null, because msg is the last field read.
            result.code = -1;
        }

        return result;
    }

    /**
     * 参数
     */
    public static class PraiseParam {

        public String commentId;

        public String topicId;

        public boolean set;
    }

    /**
     * 网络返回数据
     */
    public static class PraiseResult {
        public int code;

        public String message;

    }

    /**
     * 接口回调
     */
    public static interface PraiseCallback {

        public void onSuccess(int statusCode, PraiseResult result);

        public void onError(int statusCode);
    }

}
