package com.cynotro.jiji.account.api;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.RequestParams;
import com.cynotro.jiji.image.ApiConfig;

/**
 * 上传通讯录接口. The numbers go in a JSON body (POST), not in the URL, as the list can be long.
 */
public class ContactUploader
{
    private static final String TAG = ContactUploader.class.getSimpleName();

    public static class ContactUploadRequest
    {
        public HashSet<String> contacts;
    }

    public static class ContactUploadResult
    {
        public int code;
        public String message;

        /**
         * Never null: level stays 0 when the reply has no data.
         */
        public Data data = new Data();

        public static class Data
        {
            // 通讯录中已注册的好友数
            public int level;
        }
    }

    public interface ContactUploadListener
    {
        void onSuccess(int responseCode, ContactUploadResult result);
        void onError(int responseCode);
    }

    public void uploadContacts(ContactUploadRequest request, ContactUploadListener listener)
    {
        RequestParams requestParams = buildRequest(request);
        ContactUploadCallback callback = new ContactUploadCallback(this, listener);
        new HttpRequestTask().execute(requestParams, callback);
    }

    /**
     * Method 2 with the common params, the number list and the key in a JSON body. The key signs
     * the number list as sent.
     */
    public RequestParams buildRequest(ContactUploadRequest request)
    {
        RequestParams requestParams = new RequestParams();
        requestParams.method = RequestParams.METHOD_POST;

        String baseUrl = ApiConfig.getBaseUrl();
        String apiUrl = baseUrl + "/postContact";

        JSONObject jParams = new JSONObject();
        try
        {
            ApiConfig.addCommonParams(AppEnv.getContext(), jParams);

            JSONArray jContactList = new JSONArray();
            for (String number : request.contacts)
            {
                jContactList.put(number);
            }
            jParams.put("contactList", jContactList);
            jParams.put("key", ApiConfig.computeSignature(jContactList.toString()));

            requestParams.body = jParams.toString();
            requestParams.url = apiUrl;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // An empty url makes the request task report -1 to the listener's onError.
            requestParams.url = "";
        }
        return requestParams;
    }

    /**
     * Requires rtn and msg. data.level is read only when rtn is 0 and data is present. A missing
     * rtn or msg, or an unparseable body, gives code -1.
     */
    public ContactUploadResult parseResponse(String responseString)
    {
        ContactUploadResult result = new ContactUploadResult();
        try
        {
            JSONObject json = new JSONObject(responseString);
            result.code = json.getInt("rtn");
            result.message = json.getString("msg");

            if (result.code == 0)
            {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null)
                {
                    result.data.level = jsonData.optInt("level");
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
