package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 注册接口
 *
 */
public class RegisterAccount
{
    private static final String TAG = RegisterAccount.class.getSimpleName();

    public static class RegisterAccountRequest
    {
        public String mobile;
        public String password;
        public String verifyCode;
    }

    public static class RegisterAccountResult
    {
        public int code;
        public String message;

        public AccountInfo user = new AccountInfo();
    }

    public interface RegisterAccountListener
    {
        void onSuccess(int responseCode, RegisterAccountResult result);
        void onError(int responseCode);
    }

    /**
     * Kept from registerAccount for the mobileNum fallback in parseResponse.
     */
    private RegisterAccountRequest request;

    public void registerAccount(RegisterAccountRequest request, RegisterAccountListener listener)
    {
        this.request = request;
        RequestParams requestParams = buildUrl(request);
        RegisterAccountCallback callback = new RegisterAccountCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(RegisterAccountRequest request)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // Only the number is URL-encoded. The password goes through PasswordEncryptor, and
        // verifyCode is appended as given.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(request.mobile);
        String encPwd = PasswordEncryptor.encrypt(request.password);
        String password = "&password=" + encPwd;
        String verifyCode = "&verifyCode=" + request.verifyCode;

        String urlWithoutSig = baseUrl + "/registerAccount?" + baseQuery + mobileNum + password + verifyCode;
        // Signed last, after all three parameters have been added.
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * data is read only when rtn is 0. A missing rtn, msg, data or userID, or an unparseable body,
     * gives code -1.
     */
    public RegisterAccountResult parseResponse(String responseString)
    {
        RegisterAccountResult result = new RegisterAccountResult();
        try
        {
            JSONObject json = new JSONObject(responseString);
            result.code = json.getInt("rtn");
            result.message = json.getString("msg");

            if (result.code == 0)
            {
                // 解析数据部分
                JSONObject jsonData = json.getJSONObject("data");
                result.user = AccountInfoParser.parse(jsonData);
                // AccountInfoParser gives "" for a missing mobileNum, so the registered number
                // fills it in.
                if (result.user.mobileNum.isEmpty() && request != null)
                {
                    result.user.mobileNum = request.mobile;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            result.code = -1;
        }
        return result;
    }
}
