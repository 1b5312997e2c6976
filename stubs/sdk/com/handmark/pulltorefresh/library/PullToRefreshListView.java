// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView):
// PullToRefreshBase around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the list; subclasses may return their own InternalListView subclass. */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        // The list gets the layout's attributes (divider, selector ...) but must not share its id.
        listView.setId(android.R.id.list);
        return listView;
    }

    /** The list's own footer loading view; the stand-in shows its loading in the pull footer instead, so there is none. */
    protected View getFooterLoadingView() {
        return null;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** Shows emptyView over the list while the adapter is empty. */
    public final void setEmptyView(View emptyView) {
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            getRefreshableViewWrapper().addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        ListView listView = getRefreshableView();
        if (listView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) listView).setEmptyViewInternal(emptyView);
        } else {
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < listView.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /** The list used by default; its setEmptyView goes through the outer view. */
    protected class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
