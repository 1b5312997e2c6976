/*
 * Runnable that stores the given JSON string as the current user's first-page cache through
 * SubjectFirstPageCache; the write happens on whichever thread calls run.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.SubjectFirstPageCache;
import com.cynotro.jiji.user.UserSessionManager;

class SubjectUploadTask implements Runnable {

    final RecommendFragment owner;

    final String content;

    SubjectUploadTask(RecommendFragment fragment, String content) {
        this.owner = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        // 保存第一页的缓存
        SubjectFirstPageCache.saveFirstPage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), this.content);
    }
}
