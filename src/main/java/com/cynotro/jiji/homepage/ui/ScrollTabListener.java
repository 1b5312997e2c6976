/*
 * Moves the home ViewPager to the tapped tab with smooth scrolling; PageChangeListener then
 * handles the resulting page selection.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.jiji.commonview.ScrollTabView;

class ScrollTabListener implements ScrollTabView.OnTabSelectedListener {

    final MainActivity activity;

    ScrollTabListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        activity.viewPager.setCurrentItem(position, true);
    }
}
