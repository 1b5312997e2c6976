/*
 * Reacts to any comment change, whatever its type or item, by posting a refresh to the activity's
 * main looper, so the badge update runs on the UI thread.
 */
package com.cynotro.jiji.collect.ui;

import android.os.Handler;

import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.model.CommentItem;

class ListDataListener implements CommentManager.CommentListener {

    final CollectActivity activity;

    ListDataListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentChanged(int type, CommentItem item) {
        final Handler handler = new Handler(activity.getMainLooper());
        handler.post(new ListRefreshRunnable(this));
    }
}
