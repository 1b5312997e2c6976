package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.model.CommentItem;

class TopicStateListener implements CommentManager.CommentListener {
    final CollectTopicFragment fragment;

    TopicStateListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentChanged(int action, CommentItem item) {
        if (item == null || item.topicId == null) {
            return;
        }
        if (action == 2) {
            fragment.handler.obtainMessage(0, item).sendToTarget();
        } else if (action == CommentManager.CommentListener.TYPE_ADDED) {
            fragment.handler.obtainMessage(1, item).sendToTarget();
        }
    }
};
