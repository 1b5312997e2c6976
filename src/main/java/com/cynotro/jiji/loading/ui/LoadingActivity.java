/*
 * Startup screen that decides where the app goes next. onCreate stores push payloads from its
 * intent in LoadingIntentHolder and clears notifications. If the in-memory session is logged in,
 * it goes straight to the main screen. Otherwise it shows the loading layout and, when the network
 * is up and saved preferences mark a login, asks AutoLoginApi to check the stored credentials,
 * with AutoLoginCallback choosing the next screen. The other paths post a delayed message to
 * GuideNavigationHandler or MainNavigationHandler, which start the target and finish this
 * activity.
 */
package com.cynotro.jiji.loading.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AutoLoginApi;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.loading.cache.LoadingIntentHolder;
import com.cynotro.jiji.notification.NotificationCanceller;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.prefs.UserStatePrefs;

/**
 * 用来作为 启动页面
 */

public class LoadingActivity extends BaseActivity
{
    private static final String TAG = LoadingActivity.class.getSimpleName();
    /**
     * Both delays are in milliseconds and are passed to Handler.sendEmptyMessageDelayed, giving
     * 1.3 s for either target.
     */
    static final long SPLASH_DELAY_MS = 1300;
    static final long MAIN_DELAY_MS = 1300;

    /**
     * Static, so it reports for the whole process; the shown code only ever sets it to true.
     */
    private static boolean launched = false; // 是否已经启动过了


    /**
     * 启动 loading 页面
     */
    public static void start(Activity activity)
    {
        // Launched this way, the intent has no extras, so saveIntent in onCreate clears any held
        // payloads.
        Intent intent = new Intent();
        intent.setClass(activity, LoadingActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 设置已经启动的标识
        launched = true;

        // 加载推送过来的数据
        LoadingIntentHolder.getInstance().saveIntent(getIntent());

        // 清理所有的推送通知
        NotificationCanceller.cancelAll();

        if (UserSessionManager.getInstance().isLoggedIn()) // 如果已经登陆，则直接进入到主页面
        {
            // 启动主页面
            MainActivity.start(this);
            // The logged-in path sets no content view, since the activity ends right away.
            finish();

            // Event Tracker
            EventTracker.trackLoading(EventTracker.LOGINED);
        }
        else
        {
            // Event Tracker
            EventTracker.trackLoading(EventTracker.AUTO_LOGIN);

            showLayout();
            checkAutoLogin();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void showLayout()
    {
        setContentView(R.layout.activity_loading);
    }


    /**
     * Back is swallowed while loading, so the screen is left only through the delayed navigation.
     */
    @Override
    public void onBackPressed()
    {
        // 不让点击返回
    }


    private void checkAutoLogin()
    {
        // This is the persisted login flag, separate from the in-memory session checked in
        // onCreate.
        boolean isLoggedIn = UserStatePrefs.isLoggedIn(AppEnv.getContext());

        // Without a network connection or a saved login, no request is made and the guide opens
        // after the delay.
        if (NetworkUtil.isNetworkAvailable(this) && isLoggedIn)
        {
            // 如果已经登陆，则进行自动登陆校验
            requestAutoLogin();
        }
        else
        {
            // 延时后跳转到引导页面
            navigateAfterDelay(SPLASH_DELAY_MS);
        }

    }


    private void requestAutoLogin()
    {
        // 请求参数
        AutoLoginApi.AutoLoginParams params = new AutoLoginApi.AutoLoginParams();
        // The saved user id, session id and token are passed to AutoLoginApi unchanged.
        params.userId = UserStatePrefs.getLoginUserId(AppEnv.getContext());
        params.sessionId = UserStatePrefs.getLoginSessionId(AppEnv.getContext());
        params.token = UserStatePrefs.getLoginToken(AppEnv.getContext());

        // 回调接口
        AutoLoginApi.AutoLoginListener callback = new AutoLoginCallback(this);

        // 请求
        AutoLoginApi loginApi = new AutoLoginApi();
        loginApi.execute(params, callback);
    }


    /**
     * Each call builds a fresh handler holding this activity and posts message 0 after msDelay
     * milliseconds.
     */
    void navigateAfterDelay(long msDelay)
    {
        // 启动引导页面
        new GuideNavigationHandler(this).sendEmptyMessageDelayed(0, msDelay);
    }

    final void navigateToMainAfterDelay(long msDelay)
    {
        // 启动主页面
        new MainNavigationHandler(this).sendEmptyMessageDelayed(0, msDelay);
    }


    /**
     * Lets other code tell whether this screen has run at least once in this process.
     */
    public static boolean isLaunched()
    {
        return launched;
    }

}
