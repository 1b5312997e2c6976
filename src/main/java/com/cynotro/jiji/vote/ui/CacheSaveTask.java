package com.cynotro.jiji.vote.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.prefs.SubjectPageCache;
import com.cynotro.jiji.user.UserSessionManager;

class CacheSaveTask implements Runnable {
    final VoteListFragment fragment;
    final String content;
    CacheSaveTask(VoteListFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        // The key subjectId must match preloadFirstPageCache. The user ID is read when run() executes,
        // not when the task is created.
        SubjectPageCache.savePage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), fragment.subjectId, content);
        AppLogger.debug(VoteListFragment.TAG, "saveFirstPageCache, cache is saved success, 17");
    }
}
