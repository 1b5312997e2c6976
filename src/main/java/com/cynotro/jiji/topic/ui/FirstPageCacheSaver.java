/*
 * Saves page data through TopicPageCache for the current user and the layout's page name, passing
 * the string given at construction as the last argument, and then logs the page name.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.TopicPageCache;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 保存第一页的缓存
 */
class FirstPageCacheSaver implements Runnable {

    final TopicListViewLayout layout;
    final String             key;

    FirstPageCacheSaver(TopicListViewLayout layout, String key) {
        this.layout = layout;
        this.key = key;
    }

    @Override
    public void run() {
        // The page name is read from the layout when run() executes, not when the saver is built.
        TopicPageCache.savePage(AppEnv.getContext(),
                UserSessionManager.getInstance().getUserId(),
                layout.pageName, key);

        AppLogger.debug(TopicListViewLayout.TAG, "saveFirstPageCache, cache is saved success, " + layout.pageName);
    }

}
