/*
 * Responds to ViewPager page selection by moving the tab indicator, showing that page's guide and
 * recording the tab switch. Scroll callbacks are ignored. ScrollTabListener covers the opposite
 * direction, from tab to pager.
 */
package com.cynotro.jiji.homepage.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener{

    final MainActivity activity;

    PageChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is the page index, 0..2, used unchanged as the tab index.
        activity.tabView.setSelectedTab(position);
        activity.showGuideAt(position);
        activity.trackTab(position);
    }
}
