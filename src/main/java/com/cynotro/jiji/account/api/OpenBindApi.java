package com.cynotro.jiji.account.api;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * Sends mobile number, password and verification code together. Only a code and a message come
 * back.
 */
public class OpenBindApi
{
    private static final String TAG = OpenBindApi.class.getSimpleName();

    public static class OpenBindParams
    {
        public String mobileNum;
        public String password;
        public String verifyCode;
    }

    public static class OpenBindResponse
    {
        public int code;
        public String message;
    }

    public interface OpenBindListener
    {
        void onResult(int responseCode, OpenBindResponse result);
        void onError(int responseCode);
    }

    public void execute(OpenBindParams params, OpenBindListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        OpenBindCallback callback = new OpenBindCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(OpenBindParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // Only mobileNum is URL-encoded. The password goes through PasswordEncryptor, and
        // verifyCode is appended as given.
        String mobileNum = "&mobileNum=" + URLEncoder.encode(params.mobileNum);
        String encPwd = PasswordEncryptor.encrypt(params.password);
        String password = "&password=" + encPwd;
        String verifyCode = "&verifyCode=" + params.verifyCode;

        String urlWithoutSig = baseUrl + "/openBind?" + baseQuery + mobileNum + password + verifyCode;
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
    public OpenBindResponse parseResponse(String responseString)
    {
        OpenBindResponse response = new OpenBindResponse();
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
