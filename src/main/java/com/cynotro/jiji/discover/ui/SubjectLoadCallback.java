/*
 * Receives SubjectDetailFragment's topic page replies. Both paths clear the loading flag, end the
 * pull-to-refresh animation and hide the loading view. A success with rtn 0 applies the page and,
 * for page 0, caches its raw JSON. If the adapter is empty afterwards, success shows the empty
 * view and failure shows the error view; failure also shows a network-error toast.
 */
package com.cynotro.jiji.discover.ui;

import android.widget.Toast;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.discover.api.SubjectTopicApi;
import com.cynotro.jiji.image.ResourceUtil;

class SubjectLoadCallback implements SubjectTopicApi.SubjectTopicCallback {

    final SubjectDetailFragment fragment;

    SubjectLoadCallback(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, SubjectTopicApi.SubjectTopicResponse result) {

        // Cleared before anything else, so a retry or the next page request can start.
        this.fragment.loading = false;

        // Only a good first page is written to the local cache.
        if (result.rtn == 0 && result.payload.page == 0) {
            this.fragment.saveLocalCache(result.json);
        }

        // Ends the pull animation whether or not the reply is applied.
        this.fragment.listView.onRefreshComplete();

        // A failed reply carries no topics and must not replace the shown ones.
        if (result.rtn == 0) {
            this.fragment.applyResult(result, false);
        }

        this.fragment.commonLayout.hideLoading();
        if (this.fragment.adapter.getCount() == 0) {
            this.fragment.commonLayout.showEmpty();
        }
    }

    @Override
    public void onFailure(final int code) {
        // Clearing the flag lets ErrorRetryListener's retry start a new request.
        this.fragment.loading = false;
        this.fragment.listView.onRefreshComplete();

        this.fragment.commonLayout.hideLoading();
        if (this.fragment.adapter.getCount() == 0) {
            this.fragment.commonLayout.showError();
        }

        // The toast appears on every failure, even when earlier topics are still shown.
        ToastUtil.makeText(AppEnv.getContext(), ResourceUtil.getString2(R.string.error_tips_network), Toast.LENGTH_SHORT).show();
    }
}
