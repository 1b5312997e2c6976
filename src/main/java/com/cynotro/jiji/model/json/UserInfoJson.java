/*
 * Converts an author UserInfo to and from JSON using nickname, phoneNum and md5PhoneNum.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJson {

    /**
     * Returns null for a null user instead of an empty object.
     */
    public static JSONObject toJson(UserInfo user) throws JSONException {
        JSONObject json = null;

        if (user != null) {
            json = new JSONObject();
            json.put("nickname", user.nickname);
            json.put("phoneNum", user.phoneNum);
            json.put("md5PhoneNum", user.md5PhoneNum);
        }

        return json;
    }

    /**
     * nickname and md5PhoneNum are required and phoneNum defaults to an empty string. A missing
     * required key or a null json returns null.
     */
    public static UserInfo fromJson(JSONObject json) {
        UserInfo userInfo = null;
        try {
            userInfo = new UserInfo();
            userInfo.nickname = json.getString("nickname");
            userInfo.phoneNum = json.optString("phoneNum");
            userInfo.md5PhoneNum = json.getString("md5PhoneNum");
        } catch (Exception e) {
            userInfo = null;
        }

        return userInfo;
    }
}
