/*
 * Receives the outcome of the request that SettingActivity.clearHistory starts. Both paths record
 * a result code with EventTracker, using -1 for an error, and hide the loading dialog. Both also
 * reset clearingHistory so that a later press can send a new request.
 */
package com.cynotro.jiji.setting.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.ClearHistoryApi;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.statistics.EventTracker;

class ClearHistoryCallback implements ClearHistoryApi.ClearHistoryListener {

    final SettingActivity activity;

    ClearHistoryCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, ClearHistoryApi.ClearHistoryResponse data) {
        // Local data is wiped on every server response, before the code is checked, so a nonzero
        // code still clears the local tables and prefs.
        this.activity.clearLocalData();
        EventTracker.trackSettingClearHistory(data.code);
        LoadingDialog.hide();
        this.activity.clearingHistory = false;
        // Only code 0 counts as success; any other value shows the failure toast.
        if (data.code == 0) {
            ToastUtil.show(R.string.setting_tips_clear_history_success);
        } else {
            ToastUtil.show(R.string.setting_tips_clear_history_failed);
        }
    }

    @Override
    public void onError(int i) {
        EventTracker.trackSettingClearHistory(-1);
        LoadingDialog.hide();
        this.activity.clearingHistory = false;
        ToastUtil.show(R.string.error_tips_unknow);
    }
}
