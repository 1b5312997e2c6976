/*
 * Handles the latest-activity query. When the server reports an activity id above the one stored
 * for the current user, it stores the new id. It then sets the per-user notified flag and
 * refreshes the title-bar red dot and the popup menu.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.prefs.ActivityNotifyPrefs;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.setting.notify.ActiveNotify;

class LastActivityListener implements ActiveNotify.ActiveNotifyListener {

    final MainActivity activity;

    LastActivityListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int id, ActiveNotify.ActiveNotifyResult result) {
        // A non-zero return code is ignored, and so is onFailure, so no state changes unless the
        // call succeeded.
        if(result.returnCode == 0) {
            int lastActivityId = ActivityNotifyPrefs.getActivityId(UserSessionManager.getInstance().getUserId());
            // Example: stored 5 and server 7 stores 7 and lights the dot; server 5 or 3 changes
            // nothing.
            if (result.data.lastActivityId > lastActivityId) {       // 有新活动被拉取
                ActivityNotifyPrefs.setActivityNotified(UserSessionManager.getInstance().getUserId(), true);
                ActivityNotifyPrefs.setActivityId(UserSessionManager.getInstance().getUserId(), result.data.lastActivityId);

                activity.titleBar.updateRedDot();
                activity.notifyMenuChanged();

                AppLogger.debug(MainActivity.TAG, " lastActivityID : " + result.data.lastActivityId);
            }
        }
    }

    @Override
    public void onFailure(int id) {
    }
}
