package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;

class ComplainListenerImpl implements ComplainDialog.ComplainListener {
    final TopicItemView owner;

    ComplainListenerImpl(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onTopicComplained(Topic topic) {
        // A topic complaint triggers the owner's remove action. Comment complaints do nothing.
        owner.onRemoveClick();
    }

    @Override
    public void onCommentComplained(CommentItem comment) {
    }
}
