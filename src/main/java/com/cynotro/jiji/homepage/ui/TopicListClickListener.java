/*
 * Handles a tap on the current home page: when the list is not at the top it scrolls up, and when
 * it is already at the top it refreshes.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

class TopicListClickListener implements View.OnClickListener{

    final MainActivity activity;

    TopicListClickListener(MainActivity activity){
        this.activity = activity;
    }

    public void onClick(View view){
        // Uses the pager adapter's cached fragment for the current item, which is 0..2, so
        // getFragment gives a real page here.
        TopicListFragment f = activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
        if (!f.isAtTop()) {
            f.scrollToTop();
        } else {
            f.refresh();
        }
    }
}
