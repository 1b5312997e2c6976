/*
 * Maps the list's two pull gestures to loads: pulling down reloads from page 0, and pulling up
 * fetches the page at the fragment's pageIndex.
 */
package com.cynotro.jiji.vote.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final VoteListFragment fragment;
    ListRefreshListener(VoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.loadPage(false);
    }


}
