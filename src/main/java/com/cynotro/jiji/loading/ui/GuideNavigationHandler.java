/*
 * Handler that, when its delayed message arrives, opens the guide screen and finishes the loading
 * activity it was built with; the message contents are ignored.
 */
package com.cynotro.jiji.loading.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.guide.ui.GuideActivity;

/**
 * 跳转到 引导页面
 */

@SuppressWarnings("HandlerLeak")
class GuideNavigationHandler extends Handler
{
    final LoadingActivity activity;

    GuideNavigationHandler(LoadingActivity context)
    {
        activity = context;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 延时后跳转到 引导页面
        GuideActivity.start(activity);
        activity.finish();
    }
}
