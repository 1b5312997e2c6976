/*
 * Connects the pull-to-refresh list to the fragment. Pulling down reloads from page 0 with reset
 * true; pulling up asks for the page after the last one loaded.
 */
package com.cynotro.jiji.discover.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SubjectDetailFragment fragment;

    PullRefreshListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.fragment.requestTopics(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.fragment.requestTopics(false);
    }
}
