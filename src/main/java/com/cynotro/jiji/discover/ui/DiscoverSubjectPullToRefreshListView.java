/*
 * Supplies a pull-to-refresh list with its own inner ListView. createListView picks the
 * overscroll-aware inner list on API level 9 and above, which reports overscroll to
 * OverscrollHelper for the outer view, and the plain inner list otherwise. Both lists add the
 * outer view's footer loading view once and swallow IndexOutOfBoundsException during drawing and
 * touch dispatch. Both also send empty-view calls through the outer view and leave touches over a
 * child tagged "head" unintercepted when the list is at its top.
 */
package com.cynotro.jiji.discover.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class DiscoverSubjectPullToRefreshListView extends PullToRefreshListView {

    public DiscoverSubjectPullToRefreshListView(Context context)
    {
        super(context);
    }

    public DiscoverSubjectPullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView listView;
        // The overscroll subclass needs overScrollBy, which exists from API level 9 (GINGERBREAD);
        // older devices fall back to the plain inner list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            listView = new OverScrollListView(context, attrs);
        }
        else
        {
            listView = new InnerListView(context, attrs);
        }

        return listView;
    }


    // listview的内部类
    protected class InnerListView extends ListView implements EmptyViewMethodAccessor
    {
        /**
         * headerView caches the child tagged "head" once it has been found, and footerAdded
         * ensures that the footer is added only once.
         */
        private View headerView;
        private boolean footerAdded = false;

        public InnerListView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        public void onRestoreInstanceState(Parcelable state)
        {
            // The passed state is ignored: the list saves its current state and restores that, so
            // the parcel's contents are not applied.
            super.onRestoreInstanceState(onSaveInstanceState());
        }

        @Override
        public Parcelable onSaveInstanceState()
        {
            return super.onSaveInstanceState();
        }

        @Override
        protected void dispatchDraw(Canvas canvas)
        {
            try
            {
                // An IndexOutOfBoundsException thrown while drawing is printed and swallowed
                // instead of reaching the framework.
                super.dispatchDraw(canvas);
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev)
        {
            try
            {
                return super.dispatchTouchEvent(ev);
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
            // This is reached only after a caught IndexOutOfBoundsException, and the event is then
            // reported as not handled.
            return false;
        }

        @Override
        public void setAdapter(ListAdapter adapter)
        {
            // The view from getFooterLoadingView() is added once as a non-selectable footer. It goes in before
            // super.setAdapter, which older ListView versions require, and footerAdded stops later
            // setAdapter calls from adding it again.
            if (null != getFooterLoadingView() && !footerAdded)
            {
                addFooterView(getFooterLoadingView(), null, false);
                footerAdded = true;
            }

            super.setAdapter(adapter);
        }


        @Override
        public void setEmptyView(View emptyView)
        {
            // Goes through the outer view's setEmptyView(View) instead of calling ListView.setEmptyView
            // directly. The inner setEmptyViewInternal(View) below makes the direct call.
            DiscoverSubjectPullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView)
        {
            super.setEmptyView(emptyView);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The header lookup runs only while the first item is visible; it scans the visible
            // children for a String tag equal to "head" and caches the view once found. Touches
            // above the header's bottom are not intercepted, so the header's own children receive
            // them. Example: with the header bottom at 300, a touch at y 120 returns false, while
            // at y 450 the base list decides.
            if (getFirstVisiblePosition() == 0)
            {
                if (headerView == null)
                {
                    int count = getChildCount();
                    for (int i=0; i<count; ++i)
                    {
                        View view = getChildAt(i);
                        Object obj = view.getTag();
                        if (obj instanceof String)
                        {
                            String s_tag = (String)obj;
                            if (s_tag.equals("head"))
                            {
                                headerView = view;
                                break;
                            }
                        }
                    }
                }

                if ((headerView != null) && ev.getY() < headerView.getBottom())
                {
                    return false;
                }
            }

            return super.onInterceptTouchEvent(ev);
        }

    }


    /**
     * This list is used only when createListView sees API level 9 or higher, which the annotation
     * states.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollListView extends InnerListView
    {

        public OverScrollListView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent)
        {
            // The list's own overScrollBy result is returned. The outer view's helper is also told
            // the same deltas and scroll values, in x-then-y order, so the pull-to-refresh frame
            // can follow the overscroll.
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(DiscoverSubjectPullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
}
