/*
 * Builds the shared parameters and the request signature for calls to the app's server. getBaseUrl
 * gives the server address, and a system property can override it at run time. The environment
 * values are produced either as a query string by buildQueryString or as fields of a JSON body by
 * addCommonParams. Both add the user, session and token values when a session is logged in.
 * appendSignature then hashes everything after the first "?" of a finished URL and appends the
 * hash as the key parameter, so the query must be complete before signing.
 */
package com.cynotro.jiji.image;

import android.content.Context;

import com.cynotro.common.util.AppInfo;
import com.cynotro.common.util.DeviceIdUtil;
import com.cynotro.common.util.Md5Util;
import com.cynotro.common.util.TelephonyUtil;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiConfig {

    private static final String BASE_URL = "https://api.chatapp.example/app";

    /** System property that points the app at another server, e.g. "http://127.0.0.1:8080/app". */
    public static final String BASE_URL_PROPERTY = "jiji.baseUrl";


    public static final int errorCode = 9999;


    /**
     * The property is read on every call, so setting or clearing it takes effect on the next
     * request. An empty value counts as unset and gives the built-in address.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return BASE_URL;
        }
        return url;
    }

    /**
     * Keys and order match addCommonParams. The session values are URL-encoded; a null value
     * appears as the text "null".
     */
    public static String buildQueryString(Context context) {

        //基础环境参数
        String productID = AppInfo.getProductId(context);
        String version = AppInfo.getVersionName(context);
        int versionCode = AppInfo.getVersionCode(context);
        String channelID = AppInfo.getChannelId(context);
        String peerID = DeviceIdUtil.getDeviceId(context);
        String imei = TelephonyUtil.getImei(context);


        // Environment values are appended as they are, without encoding; only the three session
        // values below go through encodeValue. The result starts with "productID=" and has no
        // leading "?" or "&".
        StringBuilder builder = new StringBuilder();
        builder.append("productID=" + productID);
        builder.append("&version=" + version);
        builder.append("&versionCode=" + versionCode);
        builder.append("&channelID=" + channelID);
        builder.append("&peerID=" + peerID);
        builder.append("&imei=" + imei);
        builder.append("&os=" + "android");

        //登录参数
        if (UserSessionManager.getInstance().isLoggedIn()) {
            String userID = UserSessionManager.getInstance().getUserId();
            String sessionID = UserSessionManager.getInstance().getSessionId();
            String token = UserSessionManager.getInstance().getToken();

            builder.append("&userID=" + encodeValue(userID));
            builder.append("&sessionID=" + encodeValue(sessionID));
            builder.append("&token=" + encodeValue(token));
        }

        return builder.toString();
    }

    /** A query value, URL-encoded so that reserved characters such as + & = stay in it. */
    public static String encodeValue(String value) {
        // String.valueOf turns null into the text "null", which is then encoded like any other
        // value. UTF-8 is a charset every Java platform must support, so in practice the catch
        // branch, which returns the text unencoded, is not reached.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static void addCommonParams(Context context, JSONObject data) {

        // With a null object nothing is read or added.
        if (data == null) {
            return;
        }

        try {
            //基础环境参数
            String productID = AppInfo.getProductId(context);
            String version = AppInfo.getVersionName(context);
            int versionCode = AppInfo.getVersionCode(context);
            String channelID = AppInfo.getChannelId(context);
            String peerID = DeviceIdUtil.getDeviceId(context);
            String imei = TelephonyUtil.getImei(context);

            // org.json's put removes a key when its value is null. So, unlike the query string, a
            // null environment or session value is left out of the body instead of being sent as
            // "null".
            data.put("productID",productID);
            data.put("version", version);
            data.put("versionCode", versionCode);
            data.put("channelID", channelID);
            data.put("peerID",peerID);
            data.put("imei", imei);
            data.put("os", "android");

            //登录参数
            if (UserSessionManager.getInstance().isLoggedIn()) {
                String userID = UserSessionManager.getInstance().getUserId();
                String sessionID = UserSessionManager.getInstance().getSessionId();
                String token = UserSessionManager.getInstance().getToken();

                data.put("userID", userID);
                data.put("sessionID",sessionID);
                data.put("token",token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static String appendSignature(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        // A URL with no "?", or with nothing after it, is returned unsigned, as is a null or empty
        // one.
        if (url.indexOf("?") == -1) {
            return url;
        }

        String queryPart = url.substring(url.indexOf("?") + 1);
        if (queryPart.isEmpty()) {
            return url;
        }

        String signature = computeSignature(queryPart);
        String result = url + "&key=" + signature;
        return result;
    }

    /**
     * HV=hash(K1﹢K2)
     * K1=hash(queryParam) 请求URL中"?"之后的参数串
     * K2=hash(签名盐值)
     */
    public static String computeSignature(String queryParam) {
        if (queryParam == null || queryParam.isEmpty()) {
            // appendSignature never reaches this null result, because it already returns early on
            // an empty query.
            return null;
        }

        // k1 hashes the exact query text, so any change in parameter order or encoding changes the
        // signature. k2 is the same on every call because the salt text is fixed.
        String k1 = Md5Util.md5(queryParam);
        String k2 = Md5Util.md5("SIGNATURE_SALT_PLACEHOLDER");
        String hashValue = Md5Util.md5(k1 + k2);
        return hashValue;
    }

}
