package com.cynotro.jiji.account.wechat2;

import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAuth {

    private static final String TAG = WechatAuth.class.getSimpleName();

    public static class AccessToken {
        public String accessToken;
        public String expiresIn;
        public String refreshToken;
        public String openId;
        public String scope;
    }

    public interface AuthListener {
        void onError(int error);

        void onSuccess(int responseCode, AccessToken data);
    }

    public static class AppCredentials {
        public final String appId = "YOUR_WECHAT_APP_ID";
        public final String appSecret = "YOUR_WECHAT_APP_SECRET";
        public String token;
    }

    /**
     * Builds the request from the URL and runs it asynchronously. AuthResponseHandler parses the
     * body before the listener sees it.
     */
    public void requestAccessToken(String url, AuthListener listener) {
        RequestParams params = createRequest(url);
        AuthResponseHandler handler = new AuthResponseHandler(this, listener);
        HttpRequestTask task = new HttpRequestTask();
        task.execute(params, handler);
    }

    public RequestParams createRequest(String url) {
        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        // The url argument is used as the request URL as it stands.
        params.url = url;
        return params;
    }

    /**
     * Reads the five fields in a fixed order. A missing or malformed key stops parsing and leaves
     * that field and every later one null. The method never returns null.
     */
    public AccessToken parseAccessToken(String data) {
        AccessToken token = new AccessToken();
        JSONObject object = null;
        try {
            object = new JSONObject(data);
            token.accessToken = object.getString("access_token");
            token.openId = object.getString("openid");
            token.expiresIn = object.getString("expires_in");
            token.refreshToken = object.getString("refresh_token");
            token.scope = object.getString("scope");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

}
