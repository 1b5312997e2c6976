// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor):
// lets the pull-to-refresh view reach the list's own setEmptyView when the list forwards its
// setEmptyView to the pull-to-refresh view.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    /** The list's own (super) setEmptyView. */
    void setEmptyViewInternal(View emptyView);
}
