/*
 * Builds and parses the login JSON, which carries the device id and the login time under the two
 * keys below.
 */
package com.cynotro.jiji.backstage.task;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DeviceIdUtil;
import com.cynotro.jiji.backstage.service.BackstageState;

import org.json.JSONObject;

public class LoginUtil {
    public static final String KEY_PEER_ID = "loginUserPeerID";
    public static final String KEY_LOGIN_TIME = "loginTime";

    /**
     * Returns null if building the object throws. Only a successful build records the same
     * timestamp as the last message time in BackstageState.
     */
    public static String buildLoginJson() {
        String json = null;
        JSONObject object = new JSONObject();
        long currentTime = System.currentTimeMillis();

        try {
            object.put(KEY_PEER_ID, DeviceIdUtil.getDeviceId(AppEnv.getContext()));
            object.put(KEY_LOGIN_TIME, currentTime);
        } catch (Exception e) {
            object = null;
        }

        if (null != object) {
            json = object.toString();
            BackstageState.getInstance().setLastMsgTime(currentTime);
        }

        return json;
    }

    /**
     * Returns null when the text is not valid JSON or a key is missing or cannot be read as the
     * needed type. For example, {"loginUserPeerID":"x"} with no loginTime gives null.
     */
    public static LoginInfo parseLoginJson(String jsonString) {
        LoginInfo loginInfo = new LoginInfo();

        try {
            JSONObject object = new JSONObject(jsonString);
            loginInfo.peerId = object.getString(KEY_PEER_ID);
            loginInfo.loginTime = object.getLong(KEY_LOGIN_TIME);
        } catch (Exception e) {
            loginInfo = null;
        }

        return loginInfo;
    }

    public static class LoginInfo {
        public String peerId;
        public long loginTime;
    }
}
