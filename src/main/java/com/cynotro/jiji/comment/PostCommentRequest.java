/*
 * Uploads a new comment as a signed JSON POST and turns the reply into a PostResult. postComment
 * builds the request with buildRequest and runs it on an HttpRequestTask. A PostHttpListener then
 * calls parseResult on this object before reporting to the PostCallback. Unlike the GET requests
 * beside it, the parameters travel in the body rather than in the query string.
 */
package com.cynotro.jiji.comment;

import android.os.Handler;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传评论
 */
public class PostCommentRequest {

    private static final String TAG = PostCommentRequest.class.getSimpleName();

    /**
     * 上传评论
     */
    public void postComment(PostParam param, PostCallback callback) {

        RequestParams requestParams = buildRequest(param);

        PostHttpListener listener = new PostHttpListener(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, listener);
    }

    /**
     * 构造http参数
     */
    public RequestParams buildRequest(PostParam param) {
        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_POST;

        String url = ApiConfig.getBaseUrl();
        url = url + "/postComment";

        JSONObject object = new JSONObject();

        try {
            // The common parameters from ApiConfig go into the same JSON object first, then the
            // comment fields. A JSONException from any step leaves the url empty and the body
            // unset by this method.
            ApiConfig.addCommonParams(AppEnv.getContext(), object);

            object.put("topicID", param.topicId);
            object.put("content", param.content);
            // isAuthor is sent as an integer produced by BoolIntConverter, not as a JSON boolean.
            object.put("isAuthor", BoolIntConverter.toInt(param.isAuthor));

            // toCommentID is sent only when it is non-empty, so otherwise the key is left out
            // entirely instead of being sent as null or an empty string.
            if (!TextUtils.isEmpty(param.toCommentId)) {
                object.put("toCommentID", param.toCommentId);
            }
            // key is computed by ApiConfig from the content text alone, not from the whole body.
            object.put("key", ApiConfig.computeSignature(param.content));

            requestParams.body = object.toString();
            requestParams.url = url;
        } catch (JSONException e) {
            requestParams.url = "";
        }

        return requestParams;
    }

    /**
     * 解析网络结果
     */
    public PostResult parseResult(String json) {

        PostResult result = new PostResult();

        try {
            JSONObject object = new JSONObject(json);

            result.code = object.getInt("rtn");
            result.message = object.getString("msg");

            // data is read only when rtn is 0. commentID is required, and its absence gives code
            // -1. pubTime defaults to 0; iconUrl and toUserID default to "".
            if (0 == result.code) {
                JSONObject dataObject = object.getJSONObject("data");

                result.data.commentId = dataObject.getString("commentID");
                result.data.pubTime = dataObject.optLong("pubTime");
                result.data.iconUrl = dataObject.optString("iconUrl");
                result.data.toUserId = dataObject.optString("toUserID");
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A failure overwrites a code already read, while message keeps any value that was
            // read before the exception.
            result.code = -1;
        }

        return result;
    }

    /**
     * 参数
     */
    public static class PostParam {

        public String topicId;

        public String content;

        public boolean isAuthor;

        /**
         * Optional: when it is null or empty, buildRequest leaves toCommentID out of the body.
         */
        public String toCommentId;
    }

    /**
     * 网络返回数据
     */
    public static class PostResult {
        public int code;

        public String message;

        // data 中的结构
        public PostData data = new PostData();

        /**
         * Data数据结构
         */
        public static class PostData {
            public String commentId;

            public long pubTime;

            public String iconUrl;

            public String toUserId;
        }
    }

    /**
     * 接口回调
     */
    public static interface PostCallback {

        public void onSuccess(int statusCode, PostResult result);

        public void onError(int statusCode);
    }

    // 假的评论信息id参考
    static int mockCommentId = 8000;

    private void scheduleMockResponse(final PostCallback callback) {
        Handler mockHandler = new MockPostHandler(this, callback);
        mockHandler.sendEmptyMessageDelayed(0, 500);
    }

}
