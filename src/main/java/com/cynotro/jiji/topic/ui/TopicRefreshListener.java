/*
 * Connects the pull gestures to the list layout: pulling down refreshes from the first page, and
 * pulling up loads the next page. Pull-up fires only while the load handler has set the mode to
 * BOTH.
 */
package com.cynotro.jiji.topic.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final TopicListViewLayout layout;

    TopicRefreshListener(TopicListViewLayout layout) {
        this.layout = layout;
    }

    /**
     * 刷新的时候拉取的是前面的消息
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        layout.refreshTopics();
    }

    /**
     * 加载更多的时候拉取的是后面的消息
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        layout.loadNextPage();
    }
}
