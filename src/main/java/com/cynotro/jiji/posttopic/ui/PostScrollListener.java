/*
 * Fades filterView in as the post view scrolls.
 */
package com.cynotro.jiji.posttopic.ui;

import com.cynotro.common.util.ViewHelper;

class PostScrollListener implements PostScrollView.ScrollListener {

    final PostTopicActivityNew activity;

    PostScrollListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

   @Override
    public void onScrolled(int scrolled) {
        // Alpha is the scroll offset times 0.75 over the filter's height, so 200 px of scroll on a
        // 400 px filter gives 0.375.
        float progress = scrolled * 0.75f / activity.filterView.getMeasuredHeight();
        ViewHelper.setAlpha(activity.filterView, progress);
    }
}
