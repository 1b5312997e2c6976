/*
 * Fetches the operation answer list over HTTP and turns its JSON into an AnswerResult.
 * fetchAnswers builds a signed GET request and runs it on an HttpRequestTask. The body comes back
 * through AnswerCallbackAdapter, which calls parseResponse before the caller's AnswerCallback sees
 * it.
 */
package com.cynotro.jiji.operation.answer.data;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.Media;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationAnswerFetcher
{
    private static final String TAG = OperationAnswerFetcher.class.getSimpleName();


    public void fetchAnswers(OperationAnswerRequest params, AnswerCallback callback)
    {
        RequestParams requestParams = buildRequest(params);
        ResponseCallback responseCallback = new AnswerCallbackAdapter(this, callback);

        HttpRequestTask task = new HttpRequestTask();
        task.execute(requestParams, responseCallback);
    }


    public RequestParams buildRequest(OperationAnswerRequest params)
    {
        // appendSignature receives the complete URL, with the query string already added.
        String requestUrl = ApiConfig.getBaseUrl() + "/getOperationAnswer?" + ApiConfig.buildQueryString(AppEnv.getContext());
        requestUrl = ApiConfig.appendSignature(requestUrl);

        RequestParams request = new RequestParams();
        request.method = RequestParams.METHOD_GET;
        request.url = requestUrl;

        return request;
    }


    /**
     * Never lets a JSONException escape. A malformed body, or a missing rtn, msg, data or item
     * operationID, ends with rtn -1. A non-zero rtn returns at once with an empty list. Items
     * parsed before a failure stay in the list, so a bad third item leaves two answers with rtn
     * -1.
     */
    public AnswerResult parseResponse(String body)
    {
        AnswerResult answerResult = new AnswerResult();

        try
        {
            JSONObject response = new JSONObject(body);
            answerResult.rtn = response.getInt("rtn");
            answerResult.msg = response.getString("msg");

            if (answerResult.rtn != 0)
            {
              return answerResult;
            }

            JSONObject data = response.getJSONObject("data");
            // optJSONArray gives null for a missing list, so an absent or empty list yields rtn 0
            // with no answers.
            JSONArray answers = data.optJSONArray("operationAnswerInfoList");

            if (answers != null && answers.length() > 0)
            {
                for (int i = 0; i < answers.length(); i++)
                {
                    JSONObject answer = answers.getJSONObject(i);

                    Media answerItem = new Media();
                    // Media fields are reused here: url holds operationID, localPath the content
                    // text, and thumbUrl the image URL. The opt getters fall back to defaults when
                    // a key is absent.
                    answerItem.url = answer.getString("operationID");
                    answerItem.localPath = answer.optString("content");
                    answerItem.thumbUrl = answer.optString("imageUrl");
                    answerItem.type = answer.optInt("textColorIdx");

                    answerResult.data.answers.add(answerItem);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            answerResult.rtn = -1;
        }

        return answerResult;
    }


    /**
     * Posts a MockReplyHandler message that answers the callback after 500 ms, without making a
     * request.
     */
    private void sendMockReply(AnswerCallback callback)
    {
        new MockReplyHandler(this, callback).sendEmptyMessageDelayed(0, 500);
    }


    public static class OperationAnswerRequest
    {

    }


    /**
     * data and its list are created with every result, so callers can read data.answers without a
     * null check even when rtn is an error.
     */
    public static class AnswerResult
    {
        public static class AnswerData
        {
            public ArrayList<Media> answers = new ArrayList<>();
        }

        public int rtn;
        public String msg;
        public AnswerData data = new AnswerData();
    }


    public interface AnswerCallback
    {
        void onSuccess(int statusCode, AnswerResult answerResult);
        void onError(int errorCode);
    }
}
