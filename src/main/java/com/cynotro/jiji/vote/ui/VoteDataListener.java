/*
 * Keeps the fragment's list in step with topic notifications. Removed topics leave the list,
 * type-4 changes to locked topics are added at the top, and field changes update the matching
 * item, all looked up by title in the adapter.
 */
package com.cynotro.jiji.vote.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

class VoteDataListener implements TopicNotifier.TopicListener {
    final VoteListFragment fragment;

    VoteDataListener(VoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicRemoved(Topic topic) {
        // A removal notification takes the topic out of the list.
        fragment.adapter.removeItem(topic);
    }

    @Override
    public void onTopicChanged(int type, Topic origin) {
        if (type == 4 && origin.isLocked()) {
            fragment.adapter.addItemToTop(origin);
        }
    }

    @Override
    public void onTopicFieldChanged(int type, Topic topic) {
        // Type-2 field changes are ignored while the fragment is resumed; any other type, or any
        // change while it is not resumed, updates the item.
        if (type != 2 || !fragment.isResumed()) {
            fragment.adapter.updateItem(topic);
        }
    }
}
