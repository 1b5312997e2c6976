/*
 * Handles the logout request's outcome. Every path records the code (-1 on error), hides the
 * loading dialog, clears loggingOut and calls exitAndClear, so the user is logged out locally
 * whether or not the server accepted it. Only the failure toast differs between the paths.
 */
package com.cynotro.jiji.setting.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.LogoutApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class LogoutCallback implements LogoutApi.LogoutListener {

    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, LogoutApi.LogoutResponse data) {
        EventTracker.trackAccountLogout(data.code);
        LoadingDialog.hide();
        this.activity.loggingOut = false;
        // Code 0 exits silently; any other code shows the failure toast before exiting in the same
        // way.
        if (data.code == 0) {
            this.activity.exitAndClear();
        } else {
            ToastUtil.show(R.string.setting_tips_logout_failed);
            this.activity.exitAndClear();
        }
    }

    @Override
    public void onError(int i) {
        EventTracker.trackAccountLogout(-1);
        LoadingDialog.hide();
        this.activity.loggingOut = false;
        ToastUtil.show(R.string.setting_tips_logout_failed);
        this.activity.exitAndClear();
    }

}
