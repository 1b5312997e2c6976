package com.cynotro.jiji.account.wechat;

import android.app.Activity;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ContactSyncer;
import com.cynotro.jiji.account.api.OpenLoginApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * Handles our server's reply to the WeChat login. On success it goes the same way as the mobile
 * login: session stored, contacts synced, then the guide screen, which moves on to the main one.
 */
class WeChatOpenLoginListener implements OpenLoginApi.OpenLoginListener
{
    final WeChatLogin weChatLogin;

    WeChatOpenLoginListener(WeChatLogin weChatLogin)
    {
        this.weChatLogin = weChatLogin;
    }

    @Override
    public void onResult(int responseCode, OpenLoginApi.OpenLoginResponse result)
    {
        EventTracker.trackAccountLogin(result.code, EventTracker.WEIXIN);
        LoadingDialog.hide();

        if (result.code == 0)
        {
            UserSessionManager.getInstance().notifyUserLogined(result.account);
            ContactSyncer.syncContacts();

            Activity activity = weChatLogin.activity;
            weChatLogin.activity = null;
            if (activity != null)
            {
                activity.finish();
                GuideActivity.start(activity);
            }
        }
        else
        {
            weChatLogin.activity = null;
            ToastUtil.show(R.string.account_weixin_login_fail);
        }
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
