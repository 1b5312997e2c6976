/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as its key, and destroyItem removes it again.
 * saveState returns null and restoreState does nothing.
 */
package com.ixlefen;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.debug.AppLogger;

import java.util.LinkedList;

/**
 * the page adapter.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private final LinkedList<View> pages;

    public EmojiPagerAdapter(LinkedList<View> views) {
        this.pages = views;
        AppLogger.debug("AD", "--------EmojiPagerAdapter---" + views.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(pages.get(position), 0);
        // The same view object is returned for a position each time, so no page is ever inflated
        // again here.
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return container == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }
}
