package com.cynotro.jiji.topic.ui;

import android.widget.AbsListView;

/**
 * Passes the scroll state to the adapter so shouldPlayEnterAnimation() can tell when the list is
 * flinging.
 */
class TopicListScrollListener implements AbsListView.OnScrollListener {
    final TopicListViewLayout layout;

    TopicListScrollListener(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        layout.adapter.setScrollState(scrollState);
    }

    /**
     * Row positions are tracked in getView instead.
     */
    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

}
