package com.cynotro.jiji.account.wechat;

import android.text.TextUtils;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.wechat2.WechatAuth;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

/**
 * Receives the WeChat access token. A reply without openid or access token (WeChat's error
 * reply) ends the login with a toast.
 */
class WeChatTokenListener implements WechatAuth.AuthListener
{
    final WeChatLogin weChatLogin;

    WeChatTokenListener(WeChatLogin weChatLogin)
    {
        this.weChatLogin = weChatLogin;
    }

    @Override
    public void onSuccess(int responseCode, WechatAuth.AccessToken token)
    {
        if (TextUtils.isEmpty(token.openId) || TextUtils.isEmpty(token.accessToken))
        {
            EventTracker.trackAccountLogin(-1, EventTracker.WEIXIN);
            LoadingDialog.hide();
            weChatLogin.activity = null;
            ToastUtil.show(R.string.account_weixin_login_fail);
            return;
        }
        weChatLogin.openLogin(token);
    }

    @Override
    public void onError(int responseCode)
    {
        EventTracker.trackAccountLogin(-1, EventTracker.WEIXIN);
        LoadingDialog.hide();
        weChatLogin.activity = null;
        ToastUtil.show(R.string.error_tips_network);
    }
}
