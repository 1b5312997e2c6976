/*
 * Handles a tap on the system notice row. It sets the stored unread count for the current user to
 * 0 and hides the badge at once, then opens the notice page in a web view titled with the
 * setting_system_notify string. Because the count is stored, initViews shows no badge the next
 * time it reads the count.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.common.env.AppEnv;

class SystemNotifyClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SystemNotifyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotifyPrefs.setUnreadNotifyCount(UserSessionManager.getInstance().getUserId(), 0);
        // The badge is hidden directly here because initViews reads the count only once, when the
        // screen is created.
        this.activity.systemNotifyCountText.setVisibility(View.GONE);

        // The notice page is served under the API base URL; the appended query string holds only
        // key=value pairs.
        String url = ApiConfig.getBaseUrl() + "/message/notify?" + ApiConfig.buildQueryString(AppEnv.getContext());
        SimpleWebviewActivity.startActivity(activity, ResourceUtil.getString2(R.string.setting_system_notify), url);
    }
}
