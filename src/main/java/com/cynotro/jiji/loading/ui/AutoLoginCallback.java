/*
 * Handles the auto-login reply for LoadingActivity. A zero result code marks the user logged in
 * for the session, starts a contact sync and leads to the main screen. Any other code, or a
 * transport error, leads to the guide screen; both routes go through a delay.
 */
package com.cynotro.jiji.loading.ui;

import com.cynotro.jiji.account.api.AutoLoginApi;
import com.cynotro.jiji.account.api.ContactSyncer;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 自动登录回调处理
 */
class AutoLoginCallback implements AutoLoginApi.AutoLoginListener
{
    final LoadingActivity activity;

    AutoLoginCallback(LoadingActivity context)
    {
        activity = context;
    }

    @Override
    public void onResult(int httpCode, AutoLoginApi.AutoLoginResponse data)
    {
        // The response must be non-null here, and only code 0 counts as success.
        if (0 == data.code) // 如果自动登录请求成功，需要同步联系人
        {
            // 更新内存中的 session 信息
            UserSessionManager.getInstance().notifyUserLogined(data.account);

            // 同步联系人
            ContactSyncer.syncContacts();

            // 延时一段时间，然后跳转到主页面
            activity.navigateToMainAfterDelay(LoadingActivity.MAIN_DELAY_MS);
        }
        else
        {
            // 跳转到引导页面
            activity.navigateAfterDelay(LoadingActivity.SPLASH_DELAY_MS);
        }
    }

    @Override
    public void onError(int httpCode)
    {
        // 跳转到引导页面
        activity.navigateAfterDelay(LoadingActivity.SPLASH_DELAY_MS);
    }
}
