/*
 * Keeps the tab title, the tab indicator and the activity's currentPage in step with the page the
 * scroll layout reports.
 */
package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.commonview.JDScrollLayout;

class ScrollPageListener implements JDScrollLayout.OnPageChangeListener {

    final CollectActivity activity;

    ScrollPageListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page) {
        activity.updateTabTitle(page);
        activity.updateTabIndicator(page);

        // Set after the tab updates, so while those calls run, currentPage still holds the
        // previous page.
        activity.currentPage = page;
    }
}
