package com.cynotro.jiji.account.wechat;

import android.app.Activity;
import android.view.View;

class WeChatLoginClickListener implements View.OnClickListener
{
    final WeChatLogin weChatLogin;
    final Activity activity;

    WeChatLoginClickListener(WeChatLogin weChatLogin, Activity activity)
    {
        this.weChatLogin = weChatLogin;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        weChatLogin.login(activity);
    }
}
