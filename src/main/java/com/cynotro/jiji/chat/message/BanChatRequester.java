/*
 * Sends a ban or unban request for one user pair in a topic and turns the JSON reply into a
 * BanChatResult. requestBanChat builds a signed GET URL and runs it on an HttpRequestTask. The
 * reply goes to a BanChatResponseAdapter, which calls back into parseResponse before it reports to
 * the caller's BanChatCallback.
 */
package com.cynotro.jiji.chat.message;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.common.net.ResponseCallback;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.image.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BanChatRequester {

    public static final String TAG = BanChatRequester.class.getSimpleName();

    public interface BanChatCallback {
        public void onBanChatSuccess(int statusCode, BanChatResult banChatResult);
        public void onBanChatFailed(int statusCode);
    }

    public static class BanChatParams {
        public String topicId;
        public String fromUserId;
        public String toUserId;
        public boolean isBan;
    }

    public static class BanChatResult {
        public static final int CODE_OK = 0;
        public static final int CODE_ERROR = 1;
        public static final int CODE_UNKNOWN = 2;

        public static class BanChatData {
            public String topicId;
            public String fromUserId;
            public String toUserId;
            public boolean isBan;
        }

        public int rtn;
        public String msg;
        /**
         * Created up front, so data is never null, even when rtn is not CODE_OK or parsing fails.
         */
        public BanChatData data = new BanChatData();
    }

    /**
     * Returns at once; the outcome arrives later through banChatCallback.
     */
    public void requestBanChat(BanChatParams banChatParams, BanChatCallback banChatCallback) {
        RequestParams params = this.buildRequest(banChatParams);
        ResponseCallback responseCallback = new BanChatResponseAdapter(this, banChatCallback);
        new HttpRequestTask().execute(params, responseCallback);
    }

    private RequestParams buildRequest(BanChatParams banChatParams) {
        String banChatUrl = ApiConfig.getBaseUrl();

        String commonParams = ApiConfig.buildQueryString(AppEnv.getContext());
        // These parameters follow the shared query string, and isBan goes over the wire as an int
        // through BoolIntConverter.
        String extentsParams = "&topicID="  + banChatParams.topicId;
        extentsParams += "&fromUserID="  + banChatParams.fromUserId;
        extentsParams += "&toUserID="  + banChatParams.toUserId;
        extentsParams += "&isBan="  + BoolIntConverter.toInt(banChatParams.isBan);

        banChatUrl += "/banChat?" + commonParams + extentsParams;
        // The signature is added last, after every query parameter is in place.
        banChatUrl = ApiConfig.appendSignature(banChatUrl);

        RequestParams params = new RequestParams();
        params.method = RequestParams.METHOD_GET;
        params.url = banChatUrl;

        return params;
    }

    BanChatResult parseResponse(String rspJson) {
        BanChatResult banChatResult = new BanChatResult();

        try {
            JSONObject rspJsonObj = new JSONObject(rspJson);

            // getInt and getString throw when rtn or msg is missing, which lands in the catch
            // below.
            banChatResult.rtn = rspJsonObj.getInt("rtn");
            banChatResult.msg = rspJsonObj.getString("msg");

            // data is read only for CODE_OK, and its fields use opt getters, so absent keys do not
            // fail the parse.
            if (banChatResult.rtn == BanChatResult.CODE_OK) {
                JSONObject dataJson = rspJsonObj.getJSONObject("data");
                banChatResult.data.topicId = dataJson.optString("topicID");
                banChatResult.data.fromUserId = dataJson.optString("fromUserID");
                banChatResult.data.toUserId = dataJson.optString("toUserID");
                banChatResult.data.isBan = BoolIntConverter.toBoolean(dataJson.optInt("isBan"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // -1 matches none of the CODE_ constants, which lets callers tell a malformed reply
            // from a code the server sent.
            banChatResult.rtn = -1;
        }

        return banChatResult;
    }
}
