package com.cynotro.jiji.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 自动登录接口
 *
 */
public class AutoLoginApi
{
    private static final String TAG = AutoLoginApi.class.getSimpleName();

    public static class AutoLoginParams
    {
        public String userId;
        public String sessionId;
        public String token;
    }

    public static class AutoLoginResponse
    {
        public int code;
        public String message;

        public AccountInfo account = new AccountInfo();
    }

    public interface AutoLoginListener
    {
        void onResult(int responseCode, AutoLoginResponse result);
        void onError(int responseCode);
    }

    /**
     * Runs asynchronously, and the listener is reached through AutoLoginCallback.
     */
    public void execute(AutoLoginParams params, AutoLoginListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        AutoLoginCallback callback = new AutoLoginCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    /**
     * appendSignature runs last on the complete URL. A parameter appended after it would not be
     * part of what it receives.
     */
    public RequestParams buildUrl(AutoLoginParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        String userIdStr = "&userID=" + ApiConfig.encodeValue(params.userId);
        String sessionIdStr = "&sessionID=" + ApiConfig.encodeValue(params.sessionId);
        String tokenStr = "&token=" + ApiConfig.encodeValue(params.token);

        String urlWithoutSig = baseUrl + "/autoLoginAccount?" + baseQuery + userIdStr + sessionIdStr + tokenStr;
        String url = ApiConfig.appendSignature(urlWithoutSig);

        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_GET;
        requestParams.url = url;
        return requestParams;
    }

    /**
     * rtn and msg are required. A missing one or an unparseable body sets code to -1.
     */
    public AutoLoginResponse parseResponse(String responseString)
    {
        AutoLoginResponse response = new AutoLoginResponse();
        try
        {
            JSONObject json = new JSONObject(responseString);
            response.code = json.getInt("rtn");
            response.message = json.getString("msg");

            // data is read only when rtn is 0. Otherwise account stays an empty AccountInfo.
            if (response.code == 0)
            {
                // 解析数据部分
                JSONObject jsonData = json.getJSONObject("data");
                response.account = AccountInfoParser.parse(jsonData);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // This also replaces a 0 rtn when data or its userID is missing.
            response.code = -1;
        }
        return response;
    }
}
