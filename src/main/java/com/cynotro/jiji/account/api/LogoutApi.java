package com.cynotro.jiji.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 登出接口
 *
 */
public class LogoutApi
{
    private static final String TAG = LogoutApi.class.getSimpleName();

    public static class LogoutParams
    {
    }

    public static class LogoutResponse
    {
        public int code;
        public String message;
    }

    public interface LogoutListener
    {
        void onResult(int responseCode, LogoutResponse result);
        void onError(int responseCode);
    }

    /**
     * Runs asynchronously, and the listener is reached through LogoutCallback.
     */
    public void execute(LogoutParams params, LogoutListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        LogoutCallback callback = new LogoutCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    /**
     * Sends only the shared base query. appendSignature must stay the last step on the URL.
     */
    public RequestParams buildUrl(LogoutParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        String urlWithoutSig = baseUrl + "/logoutAccount?" + baseQuery;
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * Requires rtn and msg. A missing one or an unparseable body yields code -1, and message stays
     * null if it was never read.
     */
    public LogoutResponse parseResponse(String responseString)
    {
        LogoutResponse response = new LogoutResponse();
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
