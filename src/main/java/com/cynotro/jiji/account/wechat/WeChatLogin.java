package com.cynotro.jiji.account.wechat;

import java.net.URLEncoder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.OpenLoginApi;
import com.cynotro.jiji.account.wechat2.WechatAuth;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录: the WeChat button sends an auth request, WXEntryActivity hands back the code, the code
 * is exchanged for an access token (WechatAuth), and the token logs in through OpenLoginApi.
 */
public class WeChatLogin
{
    private static final String TAG = WeChatLogin.class.getSimpleName();

    /**
     * openType sent to openLoginAccount for WeChat accounts.
     */
    static final int OPEN_TYPE_WEIXIN = OpenLoginApi.OpenLoginParams.OPEN_TYPE_WECHAT;

    private static final String AUTH_SCOPE = "snsapi_userinfo";
    private static final String AUTH_STATE = "wechat_login";

    /**
     * WeChat OAuth code-for-token endpoint; the system property jiji.wechatTokenUrl replaces it.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private static WeChatLogin instance = null;

    public static synchronized WeChatLogin getInstance()
    {
        if (instance == null)
        {
            instance = new WeChatLogin();
        }
        return instance;
    }

    private final WechatAuth.AppCredentials credentials = new WechatAuth.AppCredentials();
    private IWXAPI api;

    /**
     * The screen whose button started the login. It is finished once the login succeeds.
     */
    Activity activity;

    private WeChatLogin()
    {
    }

    /**
     * Created and registered on first use.
     */
    private IWXAPI getApi()
    {
        if (api == null)
        {
            api = WXAPIFactory.createWXAPI(AppEnv.getContext(), credentials.appId, true);
            api.registerApp(credentials.appId);
        }
        return api;
    }

    /**
     * A null view (a layout without the button) is ignored.
     */
    public void bindLoginButton(View loginButton, Activity activity)
    {
        if (loginButton != null)
        {
            loginButton.setOnClickListener(new WeChatLoginClickListener(this, activity));
        }
    }

    /**
     * Sends the auth request to the WeChat app. The answer arrives in WXEntryActivity.
     */
    void login(Activity activity)
    {
        EventTracker.trackGuideEnter(EventTracker.GUIDE_WEIXIN_LOGIN_BTN);

        IWXAPI wxApi = getApi();
        if (!wxApi.isWXAppInstalled())
        {
            ToastUtil.show(R.string.account_weixin_not_installed);
            return;
        }

        this.activity = activity;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = AUTH_SCOPE;
        req.state = AUTH_STATE;
        wxApi.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler)
    {
        getApi().handleIntent(intent, handler);
    }

    /**
     * Called by WXEntryActivity with the auth answer. A refused or cancelled auth only shows a
     * toast. With a code, the code is exchanged for the access token.
     */
    public void onAuthResult(boolean ok, String code)
    {
        AppLogger.debug(TAG, "onAuthResult " + ok);
        if (!ok || activity == null)
        {
            activity = null;
            EventTracker.trackAccountLogin(-1, EventTracker.WEIXIN);
            ToastUtil.show(R.string.account_weixin_login_fail);
            return;
        }

        LoadingDialog.show(activity);
        new WechatAuth().requestAccessToken(buildAccessTokenUrl(code), new WeChatTokenListener(this));
    }

    private String buildAccessTokenUrl(String code)
    {
        return System.getProperty("jiji.wechatTokenUrl", ACCESS_TOKEN_URL) + "?appid=" + credentials.appId
                + "&secret=" + credentials.appSecret
                + "&code=" + URLEncoder.encode(code)
                + "&grant_type=authorization_code";
    }

    /**
     * Logs in to our server with the WeChat openid and access token.
     */
    void openLogin(WechatAuth.AccessToken token)
    {
        OpenLoginApi.OpenLoginParams params = new OpenLoginApi.OpenLoginParams();
        params.openType = OPEN_TYPE_WEIXIN;
        params.openId = token.openId;
        params.accessToken = token.accessToken;
        new OpenLoginApi().execute(params, new WeChatOpenLoginListener(this));
    }
}
