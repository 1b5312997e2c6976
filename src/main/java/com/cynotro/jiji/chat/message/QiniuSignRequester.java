/*
 * Asks the server for a signed URL or an upload token and parses the reply into a QiniuSignResult.
 * requestQiniuSign builds a signed GET URL, runs it on an HttpRequestTask and hands the reply,
 * together with the caller's callback, to the package's top-level QiniuSignCallback class.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.net.ResponseCallback;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuSignRequester {

    final static String TAG = QiniuSignRequester.class.getSimpleName();

    public interface QiniuSignCallback {

        public void onSignSuccess(int statusCode, QiniuSignResult result);
        public void onSignFailed(int statusCode);
    }

    public static class QiniuSignParams {
        /**
         * ChatImageCache uses TYPE_DEFAULT when it needs a signUrl to download an image.
         */
        public static final int TYPE_DEFAULT = 0;

        public int type;
        /**
         * Appended to the query without encoding, so callers pass an already encoded value, as
         * ChatImageCache does with Uri.encode.
         */
        public String param;
    }

    public static class QiniuSignResult {

        public static class QiniuSignData {
            public String signUrl;
            /** Upload sign (type 1): the upload token, the file key and the bucket domain. */
            public String token;
            public String key;
            public String domain;
        }

        public static final int CODE_OK = 0;
        public static final int CODE_ERROR = 1;
        /**
         * Also set by parseResponse for any JSON failure, including a reply with neither signUrl
         * nor token.
         */
        public static final int CODE_UNKNOWN = -1;

        public int rtn;
        public String msg;
        public QiniuSignData data = new QiniuSignData();
    }

    public void requestQiniuSign(QiniuSignCallback callback, QiniuSignParams signParams) {
        RequestParams requestParams = buildRequest(signParams);
        // Qualified because inside this class the simple name QiniuSignCallback means the nested
        // interface, not the top-level ResponseCallback class of the same name.
        ResponseCallback responseCallback = new com.cynotro.jiji.chat.message.QiniuSignCallback(this, callback);

        AppLogger.debug(TAG, "get qiniu URL sign : " + requestParams.url);
        new HttpRequestTask().execute(requestParams, responseCallback);
    }

    private RequestParams buildRequest(QiniuSignParams signParams) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConfig.getBaseUrl());
        urlBuilder.append("/getQiniuURLSign");
        urlBuilder.append("?");

        String commonParams = ApiConfig.buildQueryString(AppEnv.getContext());
        urlBuilder.append(commonParams);

        String extentsParams = "&type=" + signParams.type;
        urlBuilder.append(extentsParams);

        // param comes last before signing, so appendSignature covers the whole query.
        urlBuilder.append("&param=").append(signParams.param);

        String urlSign = ApiConfig.appendSignature(urlBuilder.toString());

        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        params.url = urlSign;

        return params;
    }

    /**
     * rtn and msg are required. When rtn is CODE_OK, signUrl (download sign) or token (upload
     * sign) is required too, so a reply with neither turns the result into CODE_UNKNOWN.
     */
    QiniuSignResult parseResponse(String rspJson) {
        QiniuSignResult signResult = new QiniuSignResult();

        try {
            JSONObject rspJsonObj = new JSONObject(rspJson);
            signResult.rtn = rspJsonObj.getInt("rtn");
            signResult.msg = rspJsonObj.getString("msg");

            // For any other rtn, the data fields stay null, so callers must check rtn before
            // reading data.
            if (signResult.rtn == QiniuSignResult.CODE_OK) {
                JSONObject dataJson = rspJsonObj.getJSONObject("data");
                // optString with a null fallback keeps absent keys null instead of empty, and the
                // check below relies on that.
                signResult.data.signUrl = dataJson.optString("signUrl", null);
                signResult.data.token = dataJson.optString("token", null);
                signResult.data.key = dataJson.optString("key", null);
                signResult.data.domain = dataJson.optString("domain", null);
                if (signResult.data.signUrl == null && signResult.data.token == null) {
                    // Thrown on purpose, so a CODE_OK reply that lacks both keys ends in the same
                    // catch as malformed JSON.
                    throw new JSONException("no signUrl or token");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            signResult.rtn = QiniuSignResult.CODE_UNKNOWN;
        }

        return signResult;
    }
}
