/*
 * One topic list page of the home pager. Its page type must be set before the view is created,
 * because onCreateView passes it to the layout. onCreateView then loads the topics and registers a
 * session listener if needed, and onDestroy removes that listener. Before the view exists, refresh
 * and scrollToTop do nothing and isAtTop returns false.
 */
package com.cynotro.jiji.homepage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.topic.ui.TopicListViewLayout;

public class TopicListFragment extends BaseFragment{

	private static final String TAG = TopicListFragment.class.getSimpleName();

	/**
	 * Stays PAGE_TYPE_UNKNOWN unless setPageType runs before onCreateView; a later call doesn't
	 * reach the existing layout.
	 */
	private int pageType = TopicListViewLayout.PAGE_TYPE_UNKNOWN;
	TopicListViewLayout topicListLayout;

	private UserSessionManager.UserSessionListener userListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_homepage, null);

		// Must come before refresh, since refresh does nothing while topicListLayout is null.
		initViews(view);

		refresh();

		registerListener();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}	

	// 注册监听器
	private void registerListener(){
		// Only page type 1 listens for session changes, and only when the mobile number is empty at
		// view creation.
		if(pageType == TopicListViewLayout.PAGE_TYPE_HOMEPAGE
				&& TextUtils.isEmpty(UserSessionManager.getInstance().getMobileNum())){
			// Keeps the listener in a field so onDestroy can remove that same instance.
			userListener = new FragmentSessionListener(this);
			UserSessionManager.getInstance().addListener(userListener);
		}
	}

	// 取消监听器
	private void unregisterListener(){
		// Null when registerListener chose not to add one, which happens for other page types or
		// when a mobile number was already set.
		if(userListener != null){
			UserSessionManager.getInstance().removeListener(userListener);
		}
	}

	private void initViews(View contentView) {
		topicListLayout = (TopicListViewLayout) contentView.findViewById(R.id.topic_listview_layout);

		topicListLayout.setPageType(pageType);
	}

	public void setPageType(int pageType){
		// Only stored; the layout reads it in initViews.
		this.pageType = pageType;
	}

	public void refresh(){
		if (topicListLayout != null) {
			topicListLayout.refreshTopics();
		}
	}

	public void scrollToTop(){
		if (topicListLayout != null) {
			topicListLayout.scrollToTop();
		}
	}

	// 当前页是否是顶
	public boolean isAtTop(){
		// With no layout yet, the page reports not at top, so TopicListClickListener would call
		// scrollToTop, and that does nothing.
		boolean result = false;
		if (topicListLayout != null) {
			result = topicListLayout.isAtTop();
		}

		return result;
	}
}
