// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.OverscrollHelper).
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called from a list's overScrollBy. The stand-in has no over-scroll bounce: pulls come only
     * from PullToRefreshBase's touch handling, so an over-scroll changes nothing.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
                                    int scrollY, boolean isTouchEvent) {
    }
}
