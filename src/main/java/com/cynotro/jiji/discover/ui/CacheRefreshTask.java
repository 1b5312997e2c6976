/*
 * Runnable that saves a raw first-page reply in DiscoverFirstPagePrefs under the current user's
 * id; DiscoverFragment.cacheFirstPage runs each one on a new thread.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.DiscoverFirstPagePrefs;
import com.cynotro.jiji.user.UserSessionManager;

class CacheRefreshTask implements Runnable {
    final DiscoverFragment fragment;
    final String json;

    CacheRefreshTask(DiscoverFragment fragment, String payload) {
        this.fragment = fragment;
        this.json = payload;
    }

    @Override
    public void run() {
        // The user id is read when the task runs, not when it is built.
        DiscoverFirstPagePrefs.saveFirstPage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), json);
    }

}
