package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 注册验证码接口: asks the server to send a registration code to the number.
 */
public class RegisterAccountVerify
{
    private static final String TAG = RegisterAccountVerify.class.getSimpleName();

    public static class RegisterAccountVerifyRequest
    {
        public String mobile;
    }

    public static class RegisterAccountVerifyResult
    {
        public int code;
        public String message;
    }

    public interface RegisterAccountVerifyListener
    {
        void onSuccess(int responseCode, RegisterAccountVerifyResult result);
        void onError(int responseCode);
    }

    public void verifyAccount(RegisterAccountVerifyRequest request, RegisterAccountVerifyListener listener)
    {
        RequestParams requestParams = buildUrl(request);
        RegisterAccountVerifyCallback callback = new RegisterAccountVerifyCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(RegisterAccountVerifyRequest request)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // URL-encoded because it goes straight into the query string.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(request.mobile);

        String urlWithoutSig = baseUrl + "/registerAccountVerify?" + baseQuery + mobileNum;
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
    public RegisterAccountVerifyResult parseResponse(String responseString)
    {
        RegisterAccountVerifyResult result = new RegisterAccountVerifyResult();
        try
        {
            JSONObject json = new JSONObject(responseString);
            result.code = json.getInt("rtn");
            result.message = json.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            result.code = -1;
        }
        return result;
    }
}
