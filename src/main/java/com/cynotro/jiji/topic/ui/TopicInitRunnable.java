/*
 * Resets the topic list to an empty state. An empty list goes through the unlock step and is set
 * on the adapter, and the pull-to-refresh view is finished and limited to pull-down.
 */
package com.cynotro.jiji.topic.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.operation.unlock.logic.UnlockHelper;

import java.util.ArrayList;

class TopicInitRunnable implements Runnable {

    final TopicListViewLayout layout;

    TopicInitRunnable(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ArrayList<Topic> items = new ArrayList<Topic>();
        // The adapter gets whatever applyUnlock returns, not necessarily the empty list.
        items = UnlockHelper.applyUnlock(items);

        layout.adapter.setData(items);
        layout.adapter.notifyDataSetChanged();

        layout.topicListView.onRefreshComplete();
        // Only pull-down is allowed, because there is no page to continue from.
        layout.topicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

}
