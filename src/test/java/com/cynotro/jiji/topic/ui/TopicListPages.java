package com.cynotro.jiji.topic.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Finds the topic lists of a screen and pulls them as a finger would. */
final class TopicListPages {

	private TopicListPages() {
	}

	/** The topic list of the given page type under view, or null. */
	static TopicListViewLayout page(View view, int pageType) {
		if (view instanceof TopicListViewLayout && ((TopicListViewLayout) view).pageType == pageType) {
			return (TopicListViewLayout) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TopicListViewLayout found = page(group.getChildAt(i), pageType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags the list down from its top (down) or up from its end, far enough to refresh, and lets go. */
	static void pull(TopicListViewLayout layout, boolean down) {
		PullToRefreshListView view = layout.topicListView;
		if (!down) {
			ListView list = view.getRefreshableView();
			list.setSelection(list.getCount() - 1);
			view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}
		float step = down ? 40 : -40;
		float y = down ? 100 : 400;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 50, y + 10 * step, 0));
	}
}
