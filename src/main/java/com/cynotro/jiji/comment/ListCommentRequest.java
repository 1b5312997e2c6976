/*
 * Fetches one page of comments for a topic as a signed GET request and turns the reply into a
 * ListResult. fetchComments builds the URL with buildRequest and runs it on an HttpRequestTask. A
 * ListHttpListener then calls parseResult on this object and hands the result to the ListCallback.
 * The caller's lastCommentId, count and order go into the query, and parseResult reads the
 * matching fields back from data together with an isEnd flag.
 */
package com.cynotro.jiji.comment;

import android.os.Handler;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.json.CommentJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表的网络请求
 */
public class ListCommentRequest {

    private static final String TAG = ListCommentRequest.class.getSimpleName();

    /**
     * 获取标签评论列表
     */
    public void fetchComments(ListParam param, ListCallback callback) {

        RequestParams requestParams = buildRequest(param);

        ListHttpListener listener = new ListHttpListener(this, callback);

        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.execute(requestParams, listener);
    }

    /**
     * 构造http参数
     */
    public RequestParams buildRequest(ListParam param) {
        String url = ApiConfig.getBaseUrl();
        String query = ApiConfig.buildQueryString(AppEnv.getContext());
        url = url + "/listComment?" + query;

        url += "&topicID=" + param.topicId;
        url += "&lastCommentID=" + param.lastCommentId;
        url += "&requestCnt=" + param.count;
        // Values are concatenated without encoding. A null String field becomes the literal text
        // null, and an unset count is sent as 0.
        url += "&order=" + param.order;

        url = ApiConfig.appendSignature(url);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;

        return requestParams;
    }

    /**
     * 解析网络结果
     */
    public ListResult parseResult(String json) {

        ListResult result = new ListResult();

        try {
            JSONObject object = new JSONObject(json);

            result.code = object.getInt("rtn");
            result.message = object.getString("msg");

            // data is read only when rtn is 0, and it must be present then, or the whole result
            // becomes code -1; commentInfoList may be absent. For any other code ListData keeps
            // its defaults: no comments and isEnd false.
            if (0 == result.code) {
                JSONObject dataObject = object.getJSONObject("data");

                result.data.topicId = dataObject.optString("topicID");
                result.data.lastCommentId = dataObject.optString("lastCommentID");
                result.data.requestCnt = dataObject.optInt("requestCnt");
                result.data.order = dataObject.optString("order");
                // isEnd arrives as an integer and BoolIntConverter turns it into a boolean. A
                // missing key gives optInt's default of 0.
                result.data.isEnd = BoolIntConverter.toBoolean(dataObject.optInt("isEnd"));

                JSONArray commentArray = dataObject.optJSONArray("commentInfoList");
                if (null != commentArray && commentArray.length() > 0) {
                    for (int index = 0; index < commentArray.length(); index++) {
                        // Entries that CommentJson returns as null are skipped, so comments may be
                        // shorter than the array. An entry that is not an object makes
                        // getJSONObject throw, which sets code -1 while the items added before it
                        // stay in the list.
                        CommentItem comment = CommentJson.fromJson(commentArray.getJSONObject(index));
                        if (null != comment) {
                            result.data.comments.add(comment);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            result.code = -1;
        }

        return result;
    }

    /**
     * 参数
     */
    public static class ListParam {

        public String topicId;

        public String lastCommentId;

        public int count;

        public String order;
    }

    /**
     * 网络返回数据
     */
    public static class ListResult {
        public int code;

        public String message;

        /**
         * Created eagerly, so parseResult and callers can fill and read data without a null check,
         * even when rtn is not 0.
         */
        public ListData data = new ListData();

        /**
         * Data数据
         */
        public static class ListData {

            public String topicId;

            public String lastCommentId;

            public int requestCnt;

            public String order;

            public boolean isEnd;

            public ArrayList<CommentItem> comments = new ArrayList<CommentItem>();

        }
    }

    /**
     * 接口回调
     */
    public static interface ListCallback {

        public void onSuccess(int statusCode, ListResult result);

        public void onError(int statusCode);
    }

    // 假的评论信息id参考
    static int mockCommentId = 1000;

    private void scheduleMockResponse(final ListCallback callback) {
        Handler mockHandler = new MockListHandler(this, callback);
        mockHandler.sendEmptyMessageDelayed(0, 1000);
    }

}
