/*
 * Lets the user retry after a load error: it starts a fresh first-page load, hides the error view
 * and shows the loading view.
 */
package com.cynotro.jiji.vote.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

class ErrorRetryListener implements JDErrorLayout.ErrorLayoutListener{

    final VoteListFragment fragment;

    ErrorRetryListener(VoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadPage(true);
        fragment.hideErrorLayout();
        fragment.showLoadingLayout();
    }

}
