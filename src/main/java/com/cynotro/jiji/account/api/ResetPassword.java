package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 重置密码接口: sets a new password for the number, checked with the SMS code.
 */
public class ResetPassword
{
    private static final String TAG = ResetPassword.class.getSimpleName();

    public static class ResetPasswordRequest
    {
        public String mobile;
        public String password;
        public String verifyCode;
    }

    public static class ResetPasswordResult
    {
        public int code;
        public String message;
    }

    public interface ResetPasswordListener
    {
        void onSuccess(int responseCode, ResetPasswordResult result);
        void onError(int responseCode);
    }

    public void resetPassword(ResetPasswordRequest request, ResetPasswordListener listener)
    {
        RequestParams requestParams = buildUrl(request);
        ResetPasswordApiCallback callback = new ResetPasswordApiCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(ResetPasswordRequest request)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // Only the number is URL-encoded. The password goes through PasswordEncryptor, and
        // verifyCode is appended as given.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(request.mobile);
        String encPwd = PasswordEncryptor.encrypt(request.password);
        String password = "&password=" + encPwd;
        String verifyCode = "&verifyCode=" + request.verifyCode;

        String urlWithoutSig = baseUrl + "/resetPassword?" + baseQuery + mobileNum + password + verifyCode;
        // Signed last, after all three parameters have been added.
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * Requires rtn and msg. A missing one or an unparseable body gives code -1.
     */
    public ResetPasswordResult parseResponse(String responseString)
    {
        ResetPasswordResult result = new ResetPasswordResult();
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
