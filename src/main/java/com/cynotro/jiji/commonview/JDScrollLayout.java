package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one page as wide as the layout. A drag moves the pages with the
 * finger; on release the layout snaps to the next page when flung or dragged past half a page,
 * otherwise back. The listener hears every change of the current page.
 */
public class JDScrollLayout extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    private static final int SNAP_VELOCITY = 600;   // dp per second
    private static final int MAX_SNAP_DURATION = 400;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int snapVelocity;
    private float downX;
    private float downY;
    private float lastMotionX;
    private boolean dragging;
    private int currentPage;
    private OnPageChangeListener pageChangeListener;

    public JDScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Scrolls smoothly to the page (clamped to the existing pages) and reports it if it changed.
     */
    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int newX = page * getWidth();
        int delta = newX - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (delta != 0) {
            int duration = getWidth() == 0 ? 0
                    : Math.min(MAX_SNAP_DURATION, Math.abs(delta) * MAX_SNAP_DURATION / getWidth());
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            invalidate();
        }
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, 0, left + width, height);
                left += width;
            }
        }
        if (changed && scroller.isFinished()) {
            // Keeps the current page in place when the width changes.
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastMotionX = x;
                // A touch on moving pages catches them.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                if (dx > touchSlop && dx > Math.abs(y - downY)) {
                    dragging = true;
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollTo(newX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                int width = getWidth();
                if (velocityX > snapVelocity && currentPage > 0) {
                    snapToPage(currentPage - 1);
                } else if (velocityX < -snapVelocity && currentPage < getChildCount() - 1) {
                    snapToPage(currentPage + 1);
                } else if (width > 0) {
                    snapToPage((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
