/*
 * Handles actions from each topic row built by VoteAdapter; only a click does anything, and it
 * opens that topic's detail screen from the fragment's activity.
 */
package com.cynotro.jiji.vote.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.topic.ui.TopicItemListener;

class VoteTopicItemListener implements TopicItemListener {
    /**
     * The listener holds only the adapter, so it reaches the fragment through the adapter's
     * getFragment.
     */
    final VoteListFragment.VoteAdapter adapter;
    VoteTopicItemListener(VoteListFragment.VoteAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onTopicHidden(Topic topic) {

    }

    @Override
    public void onTopicStateChanged(Topic topic, boolean praised) {

    }

    @Override
    public void onTopicClicked(Topic topic) {
        // A click opens the topic detail screen from the fragment's activity.
        TopicDetailActivity.startTopicDetail(adapter.getFragment().getActivity(), topic);
    }
}
