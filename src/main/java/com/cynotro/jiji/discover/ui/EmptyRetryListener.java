/*
 * Retry handler for the fragment's empty layout: it shows the loading dialog, creating it on first
 * use, asks for page 0 again and hides the empty layout.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

import com.cynotro.jiji.commonview.JDEmptyLayout;
import com.cynotro.jiji.commonview.LoadingDialog;

class EmptyRetryListener implements JDEmptyLayout.OnRetryListener {
    final DiscoverFragment fragment;

    EmptyRetryListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        }
        fragment.loadingDialog.show();

        // If a request is already running, this call sends nothing, but the layout is still
        // hidden.
        fragment.requestPage(true);

        fragment.emptyLayout.setVisibility(View.GONE);
    }
}
