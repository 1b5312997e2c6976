/*
 * Pull listener for the Discover list: pulling down reloads from page 0 and pulling up asks for
 * the next page. Both go through requestPage, which drops calls while a load runs.
 */
package com.cynotro.jiji.discover.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2 {
    final DiscoverFragment fragment;

    PullRefreshListener2(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.requestPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.requestPage(false);
    }
}
