/*
 * Runnable that stores the given JSON as this subject's cached page for the current user through
 * SubjectPageCache. SubjectDetailFragment.saveLocalCache runs it on a new thread, so the write
 * happens off the calling thread.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.SubjectPageCache;
import com.cynotro.jiji.user.UserSessionManager;

class ContactSearchTask implements Runnable {

    final SubjectDetailFragment fragment;

    final String content;

    ContactSearchTask(SubjectDetailFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        SubjectPageCache.savePage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), this.fragment.subjectInfo.subjectID, this.content);
    }
}
