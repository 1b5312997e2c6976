/*
 * Reacts to forced session loss. A kick or an expired session shows its own toast and restarts the
 * main activity in logout mode. State change, login and logout callbacks do nothing.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.user.UserSessionManager;

class SessionListener implements UserSessionManager.UserSessionListener {

    final MainActivity activity;

    SessionListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onLogined() {
    }

    @Override
    public void onLogouted() {
    }

    // 用户被踢下线
    @Override
    public void onKicked() {
        AppLogger.debug(MainActivity.TAG, "onUserKicked");
        ToastUtil.show(R.string.account_kicked);
        // Launches from BaseActivity's top activity rather than the held activity, so it starts
        // from whichever activity is currently on top.
        MainActivity.startWithLogout(BaseActivity.getTopActivity());
    }

    // 用户session过期
    @Override
    public void onSessionExpired() {
        AppLogger.debug(MainActivity.TAG, "onUserSessionExpired");
        ToastUtil.show(R.string.account_session_expired);
        // Same logout path as onKicked; only the toast text differs.
        MainActivity.startWithLogout(BaseActivity.getTopActivity());
    }
}
