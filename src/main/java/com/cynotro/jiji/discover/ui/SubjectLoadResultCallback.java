/*
 * Handles SubjectListApi replies for DiscoverFragment. On both paths it clears the loading flag,
 * ends the pull animation, dismisses the loading dialog and shows the empty layout if the adapter
 * still has no rows. Success also caches a good page 0 and merges any good page through applyPage;
 * failure logs and shows a network error toast.
 */
package com.cynotro.jiji.discover.ui;

import android.widget.Toast;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.discover.api.SubjectListApi;
import com.cynotro.jiji.image.ResourceUtil;

class SubjectLoadResultCallback implements SubjectListApi.SubjectListCallback {
    final DiscoverFragment fragment;

    SubjectLoadResultCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int httpCode,
            com.cynotro.jiji.discover.api.SubjectListApi.SubjectListResponse response) {
        // Cleared first so the next requestPage call is not dropped.
        fragment.loading = false;

        // Only a good page 0 is cached, since the cache restores the first page.
        if (response.rtn == 0 && response.payload.page == 0) {
            // Resave cache data
            fragment.cacheFirstPage(response.json);
        }

        fragment.listView.onRefreshComplete();

        // A failed reply carries no subjects and must not replace the shown ones.
        if (response.rtn == 0) {
            fragment.applyPage(response, false);
        }
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        // Once setData has run, the header row alone makes the count 1, so the empty layout shows
        // only while no list has ever been applied.
        if (fragment.adapter.getCount() == 0) {
            fragment.emptyLayout.showEmptyView();
        }
    }

    @Override
    public void onFailure(int reason) {
        fragment.loading = false;

        fragment.listView.onRefreshComplete();

        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        if (fragment.adapter.getCount() == 0) {
            fragment.emptyLayout.showEmptyView();
        }

        // Logs the number of rows still shown.
        AppLogger.debug(DiscoverFragment.TAG, "fail : " + fragment.adapter.getCount());

        ToastUtil.makeText(AppEnv.getContext(),
                ResourceUtil.getString2(R.string.error_tips_network), Toast.LENGTH_SHORT).show();
    }
}
