package com.cynotro.jiji.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

public class OpenLoginApi
{
    static final String TAG = OpenLoginApi.class.getSimpleName();

    public static class OpenLoginParams
    {
        /**
         * One of these values, 0, 1 or 2, is sent as openType.
         */
        public static final int OPEN_TYPE_WECHAT = 0;
        public static final int OPEN_TYPE_TWO = 1;
        public static final int OPEN_TYPE_THREE = 2;

        public int openType;        // 第三方平台类型
        public String openId;       // 第三方平台提供的用户 OpenId
        public String accessToken;  // 第三方平台提供的 accessToken
    }

    public static class OpenLoginResponse
    {
        public int code;
        public String message;

        public AccountInfo account = new AccountInfo();
    }

    public interface OpenLoginListener
    {
        void onResult(int responseCode, OpenLoginResponse result);
        void onError(int responseCode);
    }

    public void execute(OpenLoginParams params, OpenLoginListener listener)
    {
        RequestParams requestParams = buildUrl(params);
        OpenLoginCallback callback = new OpenLoginCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    public RequestParams buildUrl(OpenLoginParams params)
    {
        String baseUrl = ApiConfig.getBaseUrl();
        String baseQuery = ApiConfig.buildQueryString(AppEnv.getContext());

        // The query keys are openID and accessToken, and the values are appended as given.
        String openTypeStr = "&openType=" + params.openType;
        String openIdStr = "&openID=" + params.openId;
        String accessToken = "&accessToken=" + params.accessToken;

        String urlWithoutSig = baseUrl + "/openLoginAccount?" + baseQuery + openTypeStr
                + openIdStr + accessToken;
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
    public OpenLoginResponse parseResponse(String responseString)
    {
        OpenLoginResponse response = new OpenLoginResponse();
        try
        {
            JSONObject json = new JSONObject(responseString);
            response.code = json.getInt("rtn");
            response.message = json.getString("msg");

            if (response.code == 0)
            {
                // 解析数据部分
                JSONObject data = json.getJSONObject("data");
                response.account = AccountInfoParser.parse(data);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            response.code = -1;
        }
        return response;
    }
}
