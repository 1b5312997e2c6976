/*
 * Turns comment changes into a what-10001 message on the activity's handler, coalesced so that
 * only one is pending at a time.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.model.CommentItem;

class MessageChangeListener implements CommentManager.CommentListener {

    final MainActivity activity;

    MessageChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCommentChanged(int id, CommentItem commentItem) {
        // If a 10001 is already queued, more changes are dropped, because that one pending update
        // covers them.
        if(!activity.handler.hasMessages(10001)) {
            activity.handler.sendEmptyMessage(10001);
        }
    }
}
