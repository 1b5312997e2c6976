package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 重置密码验证码接口: asks the server to send a reset code to a registered number.
 */
public class ResetPasswordVerify
{
    private static final String TAG = ResetPasswordVerify.class.getSimpleName();

    public static class ResetPasswordVerifyRequest
    {
        public String mobile;
    }

    public static class ResetPasswordVerifyResult
    {
        public int code;
        public String message;
    }

    public interface ResetPasswordVerifyListener
    {
        void onSuccess(int responseCode, ResetPasswordVerifyResult result);
        void onError(int responseCode);
    }

    /**
     * Runs asynchronously, and the listener is reached through LoginCallbackAdapter.
     */
    public void verifyResetPassword(ResetPasswordVerifyRequest request, ResetPasswordVerifyListener listener)
    {
        RequestParams requestParams = buildUrl(request);
        LoginCallbackAdapter callback = new LoginCallbackAdapter(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(ResetPasswordVerifyRequest request)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // URL-encoded because it goes straight into the query string.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(request.mobile);

        String urlWithoutSig = baseUrl + "/resetPasswordVerify?" + baseQuery + mobileNum;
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
    public ResetPasswordVerifyResult parseResponse(String responseString)
    {
        ResetPasswordVerifyResult result = new ResetPasswordVerifyResult();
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
