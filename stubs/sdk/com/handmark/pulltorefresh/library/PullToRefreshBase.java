// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// vertical LinearLayout holding a loading layout, the refreshable view and a second loading layout.
// Dragging past the start (or end) of the refreshable view shows the start (or end) loading layout;
// releasing once it is fully out refreshes and calls the listener. onRefreshComplete hides it again.
// setRefreshing() shows the refreshing state without calling the listener (callers start their
// load themselves and then call it).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cynotro.jiji.R;
import com.handmark.pulltorefresh.library.a.e;
import com.handmark.pulltorefresh.library.a.f;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger distance / shown distance while pulling. */
    private static final float FRICTION = 2.0f;
    /** Height of a refreshing loading layout, and how far to pull before a release refreshes. */
    private static final int REFRESHING_HEIGHT_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private e headerLayout;
    private e footerLayout;

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private int touchSlop;
    private int refreshingHeight;
    private float initialY;
    private boolean beingDragged = false;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshingHeight = Math.round(REFRESHING_HEIGHT_DP * getResources().getDisplayMetrics().density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = new f(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        footerLayout = new f(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Builds the view that is scrolled and refreshed. Runs inside the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull down starts a pull. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull up starts a pull. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame around the refreshable view (empty views go in here too). */
    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setLoadingDrawable(Drawable drawable) {
        headerLayout.setLoadingDrawable(drawable);
        footerLayout.setLoadingDrawable(drawable);
    }

    /**
     * Shows the refreshing state at the start (at the end when only pulling from the end is
     * allowed). The listener is not called. Nothing happens when disabled or already refreshing.
     */
    public final void setRefreshing() {
        if (state == State.REFRESHING || mode == Mode.DISABLED) {
            return;
        }
        currentMode = mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        showRefreshing();
    }

    /** Ends a refresh: the loading layout goes back to rest and is hidden. */
    public final void onRefreshComplete() {
        if (state != State.RESET) {
            resetLayouts();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            beingDragged = false;
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartPull(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            // A touch no child took comes here directly; it may still become a pull.
            if (mode == Mode.DISABLED || state == State.REFRESHING) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    initialY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!checkStartPull(event)) {
                        return true;
                    }
                    break;
                default:
                    return false;
            }
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float moved = currentMode == Mode.PULL_FROM_START
                        ? event.getY() - initialY : initialY - event.getY();
                int distance = (int) (Math.max(0f, moved) / FRICTION);
                e layout = layoutFor(currentMode);
                setLayoutHeight(layout, distance);
                layout.onPull(distance / (float) refreshingHeight);
                if (state == State.PULL_TO_REFRESH && distance >= refreshingHeight) {
                    state = State.RELEASE_TO_REFRESH;
                    layout.releaseToRefresh();
                } else if (state == State.RELEASE_TO_REFRESH && distance < refreshingHeight) {
                    state = State.PULL_TO_REFRESH;
                    layout.pullToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    showRefreshing();
                    callRefreshListener();
                } else {
                    resetLayouts();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the move since the touch went down is one the mode and view allow. */
    private boolean checkStartPull(MotionEvent event) {
        if (!beingDragged) {
            float dy = event.getY() - initialY;
            if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                startPull(Mode.PULL_FROM_START, event.getY());
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                startPull(Mode.PULL_FROM_END, event.getY());
            }
        }
        return beingDragged;
    }

    private void startPull(Mode end, float y) {
        beingDragged = true;
        currentMode = end;
        initialY = y;
        state = State.PULL_TO_REFRESH;
        layoutFor(end).pullToRefresh();
    }

    private void showRefreshing() {
        state = State.REFRESHING;
        e layout = layoutFor(currentMode);
        setLayoutHeight(layout, refreshingHeight);
        layout.refreshing();
    }

    private void resetLayouts() {
        state = State.RESET;
        headerLayout.reset();
        footerLayout.reset();
        setLayoutHeight(headerLayout, 0);
        setLayoutHeight(footerLayout, 0);
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private e layoutFor(Mode end) {
        return end == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private static void setLayoutHeight(View layout, int height) {
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }
}
