package com.cynotro.jiji.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.jiji.model.Profile;

public class AccountInfoParser
{
    /**
     * userID is required, and a missing one throws JSONException to the caller. Other fields fall
     * back to 0, "" or the defaults below.
     */
    public static AccountInfo parse(JSONObject jsonObject) throws JSONException
    {
        AccountInfo data = new AccountInfo();

        data.userId = jsonObject.getString("userID");
        data.regFriendCount = jsonObject.optInt("regFriendCnt");

        // A missing userConfig leaves the default Profile untouched.
        JSONObject config = jsonObject.optJSONObject("userConfig");
        if (config != null)
        {
            // An absent flag is read as 0 before conversion.
            data.userConfig.isNew = BoolIntConverter.toBoolean(config.optInt("isBannedToPostTopic"));
            data.userConfig.isVip = BoolIntConverter.toBoolean(config.optInt("isBannedToPostComment"));
            data.userConfig.isFollowed = BoolIntConverter.toBoolean(config.optInt("isBannedToPostChat"));
            data.userConfig.isBlocked = BoolIntConverter.toBoolean(config.optInt("isLimitedToPostChat"));
            // 10000000 applies only when the key is absent.
            data.userConfig.maxSize = config.optInt("dailyLimitedOfPostChat", 10000000);
            data.userConfig.iconUrl = config.optString("moderatorIconUrl", Profile.DEFAULT_ICON_URL);
        }

        // optString gives "" for an absent key, and LoginApi relies on that for its mobileNum
        // fallback.
        data.sessionId = jsonObject.optString("sessionID");
        data.token = jsonObject.optString("token");
        data.mobileNum = jsonObject.optString("mobileNum");

        return data;
    }
}
