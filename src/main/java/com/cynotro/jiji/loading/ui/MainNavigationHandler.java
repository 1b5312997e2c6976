/*
 * Handler that, when its delayed message arrives, opens the main screen and finishes the loading
 * activity it holds; the message contents are ignored.
 */
package com.cynotro.jiji.loading.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.homepage.ui.MainActivity;

/**
 * 跳转到 homepage
 */

@SuppressWarnings("HandlerLeak")
class MainNavigationHandler extends Handler
{
    final LoadingActivity activity;

    MainNavigationHandler(LoadingActivity context)
    {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 延时后跳转到 主页面
        MainActivity.start(activity);
        activity.finish();
    }
}
