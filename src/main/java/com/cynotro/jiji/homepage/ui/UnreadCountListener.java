/*
 * Handles the system-notification count query. When the server's unread count is above the one
 * stored for the current user, it stores the new count. It also sets the per-user has-read-notify
 * flag and refreshes the title-bar red dot and popup menu.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.setting.notify.SystemNotify;

class UnreadCountListener implements SystemNotify.SystemNotifyListener {

    final MainActivity activity;

    UnreadCountListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int id, SystemNotify.SystemNotifyResult result) {
        // Non-zero return codes and onFailure leave everything unchanged.
        if(result.returnCode == 0) {
            String userId = UserSessionManager.getInstance().getUserId();
            int unreadNum = NotifyPrefs.getUnreadNotifyCount(userId);
            // Example: stored 3 and server 5 stores 5 and lights the dot; server 2 leaves 3 stored
            // and does nothing.
            if (result.data.unreadNum > unreadNum) {       // 未读消息数量变多
                NotifyPrefs.setUnreadNotifyCount(UserSessionManager.getInstance().getUserId(), result.data.unreadNum);
                NotifyPrefs.setHasReadNotify(userId, true);

                activity.titleBar.updateRedDot();
                activity.notifyMenuChanged();

                AppLogger.debug(MainActivity.TAG, " unreadNum : " + result.data.unreadNum);
            }
        }
    }

    @Override
    public void onFailure(int id) {
    }
}
