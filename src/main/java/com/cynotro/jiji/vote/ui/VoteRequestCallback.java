/*
 * Handles the result of one page request for VoteListFragment. It clears the loading flag and then
 * replaces the list after a refresh, appends a further page, or shows the empty or error state. It
 * reads refreshing and pageIndex as loadPage left them and moves pageIndex forward.
 */
package com.cynotro.jiji.vote.ui;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.discover.api.SubjectTopicApi;
import com.cynotro.jiji.image.ResourceUtil;

class VoteRequestCallback implements SubjectTopicApi.SubjectTopicCallback {
    final VoteListFragment fragment;

    VoteRequestCallback(VoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, SubjectTopicApi.SubjectTopicResponse response) {
        fragment.loading = false;

        // pageIndex 0 means the full loading overlay was shown, so it is hidden here; otherwise
        // the list's pull indicator is stopped.
        if (fragment.pageIndex == 0) {
            fragment.hideLoadingLayout();
        } else {
            fragment.listView.onRefreshComplete();
        }

        if (statusCode == 200 && response.rtn == 0) {
            // isEnd 1 turns off pull-up; a later refresh that returns isEnd 0 restores both pull
            // directions.
            if (response.payload.isEnd == 1) {
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            // The empty layout appears only when the response has no topics and the list is still
            // empty.
            if ((response.payload.topics == null || response.payload.topics.size() == 0) && fragment.adapter.getCount() == 0) {
                fragment.showEmptyLayout();
            } else {
                if (fragment.refreshing) {
                    fragment.pageIndex = 1;
                    int newCount = fragment.countNewItems(response.payload.topics);
                    if (newCount > 0) {
                        // The cache is rewritten only when the refreshed page has new topics at
                        // the top, for example 3 new titles ahead of the old first one.
                        fragment.showDropMessage(0, String.format(ResourceUtil.getString(R.string.topic_list_more_topic), newCount));
                        fragment.saveCache(response.json);
                    } else {
                        fragment.showDropMessage(0, String.format(ResourceUtil.getString(R.string.topic_list_no_more_topic)));
                    }
                    // Clearing comes after counting, since countNewItems compares against the
                    // list's current first item.
                    fragment.adapter.clearItems();
                    fragment.adapter.addItems(response.payload.topics);
                    if (response.payload.isEnd == 0) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                } else {
                    fragment.adapter.addItems(response.payload.topics);
                    fragment.pageIndex++;
                }
            }
        } else {
            // error handling
            if (fragment.pageIndex == 0){
                fragment.showErrorLayout();
            }
        }
    }

    @Override
    public void onFailure(int errorCode) {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();

        if (fragment.pageIndex == 0){
            fragment.showErrorLayout();
        }

        ToastUtil.makeText(AppEnv.getContext(), ResourceUtil.getString(R.string.error_tips_network), Toast.LENGTH_SHORT).show();
    }
}
