/*
 * Retry handler for the fragment's error layout: it shows the loading state, then requests topics
 * again from page 0 (reset true).
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.jiji.commonview.JDErrorLayout;

class ErrorRetryListener implements JDErrorLayout.ErrorLayoutListener {

    final SubjectDetailFragment fragment;

    ErrorRetryListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        this.fragment.commonLayout.showLoading();
        this.fragment.requestTopics(true);
    }
}
