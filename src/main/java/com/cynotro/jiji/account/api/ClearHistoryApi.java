package com.cynotro.jiji.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * Sends only the shared base query. The response carries just a code and a message.
 */
public class ClearHistoryApi
{
    public static final String TAG = ClearHistoryApi.class.getSimpleName();

    public static class ClearHistoryParams
    {
    }

    public static class ClearHistoryResponse
    {
        public int code;
        public String message;
    }

    public interface ClearHistoryListener
    {
        void onResult(int responseCode, ClearHistoryResponse result);
        void onError(int responseCode);
    }

    /**
     * Runs asynchronously, and the listener is reached through ClearHistoryCallback.
     */
    public void execute(ClearHistoryParams params, ClearHistoryListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        ClearHistoryCallback callback = new ClearHistoryCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    /**
     * appendSignature must stay the last step on the URL. Any added parameter belongs before it.
     */
    public RequestParams buildUrl(ClearHistoryParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        String urlWithoutSig = baseUrl + "/clearHistory?" + baseQuery;
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * rtn and msg are both required. A missing one or an unparseable body gives code -1, and
     * message stays null if it was never read.
     */
    public ClearHistoryResponse parseResponse(String responseString)
    {
        ClearHistoryResponse response = new ClearHistoryResponse();
        try
        {
            JSONObject json = new JSONObject(responseString);
            response.code = json.getInt("rtn");
            response.message = json.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            response.code = -1;
        }
        return response;
    }
}
