/*
 * Lays pages out side by side and turns horizontal drags into page-by-page scrolling, using a
 * Scroller for the animated moves. onInterceptTouchEvent takes over a gesture once it becomes a
 * mainly horizontal drag, or when a Scroller animation is still running, and onTouchEvent then
 * moves the content with the finger. On release it flips one page or snaps back. Every scroll
 * position is a multiple of the view width, and currentPage names the child in view.
 * smoothScrollToPage reports each selection to the OnPageChangeListener, and the
 * OnScrollStateListener learns when a touch starts and ends.
 */
package com.cynotro.common.CarouselFigure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;

public class CarouselFigureScrollLayout extends ViewGroup 
{
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_DRAG = 1;
    public static final int SCROLL_DURATION_MAX = 300;
    
    public static final String TAG = "MyViewPager";
    
    /**
     * Holds TOUCH_MODE_NONE or TOUCH_MODE_DRAG; only onInterceptTouchEvent reads it, and it steals
     * the gesture while the value is DRAG.
     */
    private int dragging = 0;
    private Scroller scroller;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * X where the gesture went down; ACTION_UP compares it with the release point to decide
     * whether the swipe was long enough to flip a page.
     */
    private float downX;
    private int touchSlop;
    private OnPageChangeListener pageChangeListener;
    private OnScrollStateListener scrollStateListener;
    private int currentPage;
    /**
     * Caps the animation distance used as the duration in smoothScrollToPage.
     */
    private int screenWidth;
	private boolean scrollEnabled = true;

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
	
	public void setOnScrollStateListener(OnScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }
	
    public CarouselFigureScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CarouselFigureScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentPage = 0;
        // Minimum travel in pixels before a move counts as a drag; a page flip needs four times
        // this.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenWidth = DisplayUtil.getScreenWidth(context);
        
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //覆盖onMeasure方法
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int measureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // Children are measured only when the width is exact, so each page gets the full width of
        // this layout; otherwise their measured widths are left as they are.
        if (MeasureSpec.EXACTLY != measureSpecMode) {
            return;
        }
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);		//调用View的measure方法，View的measure方法会对child调用measure方法（子控件自己）
        }
        // Keeps the current page aligned after a size change, e.g. page 1 at width 1080 scrolls to
        // x=1080.
        scrollTo(currentPage * viewWidth, 0);
    }
    
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { //覆盖onLayout方法
		int count = getChildCount();
		int offset = 0;
		// Places visible children left to right at their measured widths, all at the top; GONE
		// children take no space.
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(offset, 0, offset + childWidth, child.getMeasuredHeight());	//调用View的Layout方法，View的Layout方法会对child调用layout方法（子控件自己）
				offset += childWidth;
			}
		}
    }
    
    @Override
    public void computeScroll() {
        // Each frame steps the scroll to the Scroller's position and asks for another frame until
        // the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            lastMotionX = x;
            lastMotionY = y;
            // A touch that lands while a page is still animating is captured at once, so the user
            // can catch the moving page.
            dragging = scroller.isFinished() ? TOUCH_MODE_NONE : TOUCH_MODE_DRAG;
            break;
        case MotionEvent.ACTION_MOVE:
            int xDiff = (int) Math.abs(x - lastMotionX);
            // Becomes a drag only when horizontal travel passes the slop and exceeds vertical
            // travel, leaving vertical gestures to the children or parents.
            if (xDiff > touchSlop && 
            		Math.abs(y - lastMotionY) < Math.abs(x - lastMotionX)) {
                dragging = TOUCH_MODE_DRAG;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	dragging = TOUCH_MODE_NONE;
            break;
        }
        return dragging != TOUCH_MODE_NONE;		//中断事件，则事件不再向下传递，它的父控件的onTouchEvent被调用
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// With scrolling disabled, the default ViewGroup handling applies and pages cannot be
		// dragged.
		if(!scrollEnabled)
		{
			return super.onTouchEvent(event);
		}
		final int action = event.getAction();
        float x = event.getX();
        
        switch (action) {
        case MotionEvent.ACTION_POINTER_3_DOWN:
        	AppLogger.debug("scrollPage1", "ACTION_POINTER_3_DOWN:");
        	break;
        case MotionEvent.ACTION_POINTER_3_UP:
        	AppLogger.debug("scrollPage1", "ACTION_POINTER_3_UP:");
        	break;
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                // A pending settle in the carousel is run right away, so the drag starts from a
                // rebuilt middle page rather than from the edge page just reached.
                if (pageChangeListener instanceof CarouselFigureView 
                		&& !((CarouselFigureView)pageChangeListener).isIdle()) {
                	((CarouselFigureView)pageChangeListener).handler.removeMessages(2); // MSG_PAGE_SETTLED
                	((CarouselFigureView)pageChangeListener).recenterPages();
                }
            }
			if (null != scrollStateListener) {
				scrollStateListener.onScrollingChanged(true);
			}
            lastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive delta means the finger moved left, so the content scrolls right.
            int deltaX = (int) (lastMotionX - x);
            lastMotionX = x;

            // Both branches clamp the scroll to the range from 0 to the last child's right edge
            // minus the width, so the content never scrolls past either end.
            if (deltaX < 0) {
                if (getScrollX() > 0) {
                    scrollBy(Math.max(-getScrollX(), deltaX), 0);
                }
            } else if (deltaX > 0) {
            	if (getChildCount() > 0) {
            		int availableToScroll = getChildAt(getChildCount()-1).getRight() - getScrollX() - getWidth();
            		if (availableToScroll > 0) 				
            		{
            			scrollBy(Math.min(availableToScroll, deltaX),0);
            		}
            	}
			}
            break;
        case MotionEvent.ACTION_CANCEL:
        	dragging = TOUCH_MODE_NONE;
			if (null != scrollStateListener) {
				scrollStateListener.onScrollingChanged(false);
			}
            break;
        case MotionEvent.ACTION_UP:
            // A swipe longer than 4×touchSlop flips one page, for example more than 64 px when the
            // slop is 16; a shorter one snaps to whichever page covers most of the view.
            if (x - downX > touchSlop * 4 && currentPage > 0) {
                smoothScrollToPage(currentPage - 1);
            }else if (downX - x > touchSlop*4 && currentPage < getChildCount() - 1) {
                smoothScrollToPage(currentPage + 1);
            } else if(getChildCount() > 0){
                snapToNearestPage();
            }
			if (null != scrollStateListener) {
				scrollStateListener.onScrollingChanged(false);
			}
            dragging = TOUCH_MODE_NONE;
            
            break;
        // When a second finger goes down or a finger lifts, the reference points are reset from a
        // remaining pointer, so the change of finger does not count as a jump.
        case MotionEvent.ACTION_POINTER_DOWN:
        	event.getPointerId(0);
        	downX = event.getX(event.getPointerId(0));
        	lastMotionX = event.getX(event.getPointerId(0));
        	break;
        case MotionEvent.ACTION_POINTER_UP:
		try
		{
			event.getPointerId(0);
			downX = event.getX(event.getPointerId(1));
			lastMotionX = event.getX(event.getPointerId(1));
		}catch(Exception e)
		{
			AppLogger.debug("scrollPage1", "error!!!!!!!!!!");
		}
        	break;
        case MotionEvent.ACTION_POINTER_2_UP:
        	event.getPointerId(0);
        	downX = event.getX(event.getPointerId(0));
        	lastMotionX = event.getX(event.getPointerId(0));
        	
        	break;
        
        }
        return true;
    }
    
    public int getCurrentPage() {
        return currentPage;
    }
    
    public void snapToNearestPage() {
        int whichPage = 0;
        int width = getWidth();
        // Rounds to the nearest page: width 1080 and scrollX 1700 give (1700+540)/1080 = 2.
        whichPage = (getScrollX() + (width/2))/width;
        smoothScrollToPage(whichPage);
    }
    
    public boolean smoothScrollToPage(int whichPage) {
    	boolean bChange = false;
    	// The target is clamped to the range of existing children; with none it becomes 0.
    	whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        if (getScrollX() != (getWidth() * whichPage) 
        		|| currentPage != whichPage) {
        	bChange = true;
            final int newX = getWidth() * whichPage;
            int delta = newX - getScrollX();
            // The duration in ms equals the pixel distance, capped by screen width and by
            // SCROLL_DURATION_MAX: 120 px takes 120 ms, 1080 px takes 300 ms.
            delta = (Math.abs(delta) > screenWidth) ? screenWidth : Math.abs(delta);
            scroller.startScroll(getScrollX(), 0, newX - getScrollX(), 0, Math.min(delta, SCROLL_DURATION_MAX));
            // currentPage and the listener are updated when the animation starts, not when it
            // ends.
            currentPage = whichPage;
            invalidate();
            if (this.pageChangeListener != null) {
                // This also runs when snapping back to the same page, provided the scroll position
                // differs.
                pageChangeListener.onPageSelected(whichPage);
            }
        }
        return bChange;
    } 
    public boolean scrollToPageImmediately(int whichPage) {
    	boolean bChange = false;
    	whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
    	// Any running animation is stopped first so computeScroll does not move the view away from
    	// the new position.
    	if (!scroller.isFinished()) {
    		scroller.forceFinished(true);
    	}
        if (getScrollX() != (getWidth() * whichPage) 
        		|| currentPage != whichPage) {
            scrollTo(getWidth() * whichPage,0);
            currentPage = whichPage;
            bChange = true;
            invalidate();
        }
        return bChange;
    }
    
    public boolean scrollToFirstPage() {
    	boolean bChanged = false;
    	
		if(this.getScrollX() != 0){
			final int newX = 0;
			int dx = newX - this.getScrollX();
			// A zero duration makes the jump finish on the next computeScroll.
			scroller.startScroll(this.getScrollX(), 0, dx, 0,
					0);
			currentPage = 0;
			bChanged = true;
			invalidate();
		}
        // The listener hears page 0 even when the position was already 0.
        if (this.pageChangeListener != null) {
            pageChangeListener.onPageSelected(0);
        }
		return bChanged;
    }
    
    public void setCurrentPageWithoutScrolling(int pageIndex)
    {
        // Only the index changes and the listener is notified; the scroll position stays, so a
        // later onMeasure or snap uses the new page.
        pageIndex = Math.max(0, Math.min(pageIndex, this.getChildCount() - 1));
        currentPage = pageIndex;
        invalidate();
        if (this.pageChangeListener != null) {
            pageChangeListener.onPageSelected(pageIndex);
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    	pageChangeListener = null;
    	scrollStateListener = null;
	}
    
    public interface OnPageChangeListener {
        public void onPageSelected(int page);
    }
    
    public interface OnScrollStateListener {
        public void onScrollingChanged(boolean isScrolling);
    }
}
