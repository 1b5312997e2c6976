package com.cynotro.jiji.homepage.ui;

import android.text.TextUtils;

import com.cynotro.jiji.user.UserSessionManager;

/**
 * Registered by the home page while no mobile number is bound. Once a state change brings a
 * mobile number, the bind-mobile header is taken off the list.
 */
class FragmentSessionListener implements UserSessionManager.UserSessionListener {

    final TopicListFragment fragment;

    FragmentSessionListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogined() {
    }

    @Override
    public void onLogouted() {
    }

    @Override
    public void onKicked() {
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onStateChange(int state) {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getMobileNum())
                && fragment.topicListLayout != null) {
            fragment.topicListLayout.removeBindMobileHeader();
        }
    }
}
