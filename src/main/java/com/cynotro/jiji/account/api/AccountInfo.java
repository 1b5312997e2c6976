package com.cynotro.jiji.account.api;

import com.cynotro.jiji.model.Profile;

public class AccountInfo
{
    public String userId;
    public int regFriendCount;

    /**
     * Never null: it keeps the Profile defaults when the response has no userConfig.
     */
    public Profile userConfig = new Profile();

    public String mobileNum;

    public String sessionId;
    public String token;
}
