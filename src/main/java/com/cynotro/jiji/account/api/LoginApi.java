package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 登录接口
 *
 */
public class LoginApi
{
    private static final String TAG = LoginApi.class.getSimpleName();

    public static class LoginParams
    {
        public String mobileNum;
        public String password;
    }

    public static class LoginResponse
    {
        public int code;
        public String message;

        public AccountInfo account = new AccountInfo();
    }

    public interface LoginListener
    {
        void onResult(int responseCode, LoginResponse result);
        void onError(int responseCode);
    }

    /**
     * Kept from execute for the mobileNum fallback in parseResponse. Reusing one instance for
     * overlapping logins makes that fallback use the latest params.
     */
    private LoginParams params;

    public void execute(LoginParams params, LoginListener listener)
    {
        this.params = params;
        RequestParams requestParams = buildUrl(params);
        LoginCallback callback = new LoginCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(LoginParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // Only the number is URL-encoded. The password is sent exactly as
        // PasswordEncryptor.encrypt returns it.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(params.mobileNum);
        String encPwd = PasswordEncryptor.encrypt(params.password);
        String password = "&password=" + encPwd;

        String urlWithoutSig = baseUrl + "/loginAccount?" + baseQuery + mobileNum + password;
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    public LoginResponse parseResponse(String responseString)
    {
        LoginResponse response = new LoginResponse();
        try
        {
            JSONObject json = new JSONObject(responseString);
            response.code = json.getInt("rtn");
            response.message = json.getString("msg");

            if (response.code == 0)
            {
                // 解析数据部分
                JSONObject jsonData = json.getJSONObject("data");
                response.account = AccountInfoParser.parse(jsonData);
                // AccountInfoParser gives "" for a missing mobileNum, so the number typed at login
                // fills it in.
                if (response.account.mobileNum.isEmpty())
                {
                    response.account.mobileNum = params.mobileNum;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Also reached when data or its userID is missing even though rtn was 0.
            response.code = -1;
        }
        return response;
    }
}
