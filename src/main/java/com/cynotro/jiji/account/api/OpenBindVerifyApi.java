package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * Sends only mobileNum besides the shared base query. The response carries just a code and a
 * message.
 */
public class OpenBindVerifyApi
{
    private static final String TAG = OpenBindVerifyApi.class.getSimpleName();

    public static class OpenBindVerifyParams
    {
        public String mobileNum;
    }

    public static class OpenBindVerifyResponse
    {
        public int code;
        public String message;
    }

    public interface OpenBindVerifyListener
    {
        void onResult(int responseCode, OpenBindVerifyResponse result);
        void onError(int responseCode);
    }

    public void execute(OpenBindVerifyParams params, OpenBindVerifyListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        OpenBindVerifyCallback callback = new OpenBindVerifyCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(OpenBindVerifyParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // URL-encoded because it goes straight into the query string.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(params.mobileNum);

        String urlWithoutSig = baseUrl + "/openBindVerify?" + baseQuery + mobileNum;
        // Signed last, over the complete URL.
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * Requires rtn and msg. A missing one or an unparseable body gives code -1.
     */
    public OpenBindVerifyResponse parseResponse(String responseString)
    {
        OpenBindVerifyResponse response = new OpenBindVerifyResponse();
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
