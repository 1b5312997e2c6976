package com.cynotro.jiji.collect.ui;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.ResourceUtil;

class TopicLoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CollectTopicFragment fragment;

    TopicLoadMoreListener(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.isEnd) {
            ToastUtil.makeText(fragment.getActivity(), ResourceUtil.getString2(R.string.no_more), Toast.LENGTH_SHORT).show();
            fragment.handler.sendEmptyMessageDelayed(2, 100L);
        } else {
            fragment.loadTopics();
        }
    }
};
