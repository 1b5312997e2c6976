/*
 * Supplies the home ViewPager with exactly three topic-list pages. Each page fragment is created
 * lazily on first request, tagged with its page type, and cached in a field. getItem and other
 * callers share that cache, so the same fragment instance comes back for a given index.
 */
package com.cynotro.jiji.homepage.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynotro.jiji.topic.ui.TopicListViewLayout;

public class HomepagePagerAdapter extends FragmentPagerAdapter{

	/**
	 * One cached fragment per tab: 0 homepage, 1 friend, 2 neighbor discovery.
	 */
	private TopicListFragment firstFragment;
	private TopicListFragment secondFragment;
	private TopicListFragment thirdFragment;

	public HomepagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	/**
	 * Also called directly by TopicListClickListener to reach the current page. Any index outside
	 * 0..2 falls to default and returns null.
	 */
	public TopicListFragment getFragment(int index) {
		TopicListFragment fragment = null;
		switch (index) {
			case 0:
				if (firstFragment == null) {
					firstFragment = new TopicListFragment();
					// The page type is set before the fragment creates its view, because
					// TopicListFragment passes it to its layout in onCreateView.
					firstFragment.setPageType(TopicListViewLayout.PAGE_TYPE_HOMEPAGE);
				}
				fragment = firstFragment;
				break;
			case 1:
				if (secondFragment == null) {
					secondFragment = new TopicListFragment();
					secondFragment.setPageType(TopicListViewLayout.PAGE_TYPE_FRIEND);
				}
				fragment = secondFragment;
				break;
			case 2:
				if (thirdFragment == null) {
					thirdFragment = new TopicListFragment();
					thirdFragment.setPageType(TopicListViewLayout.PAGE_TYPE_DISCOVER_NEIGHBOR);
				}
				fragment = thirdFragment;
				break;
			default:
				break;
		}

		return fragment;
	}
}
