/*
 * Shows an endless carousel of adapter pages using only three children in
 * CarouselFigureScrollLayout. Those children hold the pages before, at and after currentIndex, and
 * the layout rests on the middle one. When the layout reports that an edge child was selected,
 * currentIndex moves and the indicator dots update. A delayed MSG_PAGE_SETTLED then rebuilds the
 * three children around the new index and jumps back to the middle without animation.
 * CarouselHandler also drives auto-scrolling every four seconds and reruns setupPages when a new
 * adapter is set or reload is called.
 */
package com.cynotro.common.CarouselFigure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CarouselFigureView extends RelativeLayout implements CarouselFigureScrollLayout.OnPageChangeListener,
        CarouselFigureScrollLayout.OnScrollStateListener 
{
    private LinearLayout indicatorLayout;
    private CarouselFigureScrollLayout scrollLayout;
    /**
     * Number of adapter pages and indicator dots; the scroll layout itself always holds three
     * children when this is nonzero.
     */
    private int pageCount;
    private boolean initialized;
    /**
     * Adapter position of the page shown in the middle child.
     */
    private int currentIndex;
    public PageAdapter adapter;
    private static final int MSG_AUTO_SCROLL = 0x00;
    private static final int MSG_INIT = 0x01;
    private static final int MSG_PAGE_SETTLED = 0x02;
    private static final int AUTO_SCROLL_DELAY_MS = 4 * 1000;
    private static final int MAX_RECYCLED_VIEWS = 5;	// 最多缓存5个View
    /**
     * False between a page selection and the settle message that recenters the pages; the scroll
     * layout checks it when a touch interrupts an animation.
     */
    public boolean idle = true;
    /**
     * Messages are posted here so setup, auto-scroll and settling all run in order on the
     * handler's thread.
     */
    public CarouselHandler handler = new CarouselHandler(this);

    private ArrayList<View> recycledViews = new ArrayList<View>();
    
    private int screenWidth;

    public CarouselFigureView(Context context) 
    {
        super(context);
        initViews();
        screenWidth = DisplayUtil.getScreenWidth(context);
    }

    public CarouselFigureView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        initViews();
        screenWidth = DisplayUtil.getScreenWidth(context);
    }
    
    public void recenterPages()
    {
    	// After the rebuild the middle child again shows currentIndex, so the immediate jump back
    	// to child 1 shows no visible change.
    	rebuildPages();
        scrollLayout.scrollToPageImmediately(1);
    	idle = true;
    }
    
    public void reload()
    {
        handler.sendEmptyMessage(MSG_INIT);
    }
    
    public void setAdapter(PageAdapter adapter)
    {
        this.adapter = adapter;
        handler.sendEmptyMessage(MSG_INIT);
    }

    private void initViews() 
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.carousel_figure_view, this);
        scrollLayout = (CarouselFigureScrollLayout) layout.findViewById(R.id.page_image);
        scrollLayout.setOnPageChangeListener(this);
        scrollLayout.setOnScrollStateListener(this);
        indicatorLayout = (LinearLayout) layout.findViewById(R.id.page_control);
        setupPages();
    }
    
    private void setupPages()
    {
        cancelAutoScroll();
        initialized = false;
        // With no adapter or no pages, the children and dots are cleared and auto-scroll stays
        // cancelled.
        if (null == adapter || 0 == adapter.getCount()) 
        {
            recyclePages();
            this.indicatorLayout.removeAllViews();
            pageCount = 0;
            return;
        }
        int count = adapter.getCount();
        if (0 == count)
    	{
    		count++;
    	}else
    	{
    	pageCount = count;	
    		count = 3;	//默认为0、1、2
    	}
        
        recyclePages();
        this.indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++)
        {
            // Children hold positions currentIndex-1, currentIndex and currentIndex+1 wrapped
            // around; with five pages they show 4, 0 and 1.
            int pos = (pageCount != 0) ? (pageCount + i - 1) % pageCount : 0;
            View view = adapter.getView(pos, getRecycledView());
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addPageView(view);
        }
        // Starts on the middle child so the user can swipe either way at once.
        scrollLayout.scrollToPageImmediately(1); // 显示第1个控件
        // A single page gets no indicator dots.
        if (pageCount > 1)
        {
	        for (int i = 0; i < pageCount; i++)
	        {
	            ImageView imageView = new ImageView(getContext());
	            imageView.setLayoutParams(new LayoutParams(
	                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            int padding = 8;
	            imageView.setPadding(padding, padding, padding, padding);
	            imageView.setImageResource(R.drawable.page_control_selector);
	            imageView.setSelected(false);
	            this.indicatorLayout.addView(imageView);
	        }
	        this.indicatorLayout.getChildAt(0).setSelected(true);   // 初始时左边的按钮选中
        }
        scheduleAutoScroll(); // 设置定时器
        initialized = true;
        currentIndex = 0;
    }
    
    private void rebuildPages()
    {
		if (this.pageCount > 0) {
			recyclePages();
			for (int i = 0; i < 3; i++) {
				// (-1、0、1==》0、1、2)
				int pos = (currentIndex + i + this.pageCount - 1) % this.pageCount;
				View pageView = this.adapter.getView(pos, getRecycledView());
				this.addPageView(pageView);
			}
		}
	}
    
    @Override
    public void onPageSelected(int position) 
    {
        if (0 == position)
        {
            // Selecting child 0 steps back with wraparound: index 0 of five pages becomes 4. Child
            // 2 steps forward, and child 1 keeps the index.
            currentIndex = (--currentIndex + pageCount) % pageCount;
        } 
        else if (2 == position)
        {
           currentIndex = (++currentIndex) % pageCount;
        }
        
        if (pageCount > 1)
        {
	        for (int i = 0; i < pageCount; i++)
	        {
	            ImageView imageView = (ImageView) this.indicatorLayout.getChildAt(i);
	            if (i != currentIndex)
	            {
	                imageView.setSelected(false);
	            } 
	            else 
	            {
	                imageView.setSelected(true);
	            }
	        }
        }
    	// The 300 ms delay matches the longest scroll animation, so the pages are rebuilt after
    	// the slide ends.
    	int time = 300;    // 延迟提交滑动完毕的消息
    	time = (time <= screenWidth) ? time : screenWidth;
    	handler.sendEmptyMessageDelayed(MSG_PAGE_SETTLED, time);
    	// Stays false until the settle message runs recenterPages.
    	idle = false;
        resetAutoScrollTimer();
    }

    public void scrollToNextPage() 
    {
        // Sliding to child 2 fires onPageSelected, which advances currentIndex and reschedules
        // auto-scroll.
        scrollLayout.smoothScrollToPage(2);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY_MS);
    }

    /**
     * 设置自动轮播定时器
     */
    public void scheduleAutoScroll()
    {
    	handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY_MS);
    }
    
    /**
     * 重新设置自动轮播定时器
     */
    public void resetAutoScrollTimer() {
        // Removing the old message first keeps a single auto-scroll pending, so a touch or a page
        // change restarts the full four-second wait.
        if (handler.hasMessages(MSG_AUTO_SCROLL))
        {
        	handler.removeMessages(MSG_AUTO_SCROLL);
        }
        scheduleAutoScroll();
    }

    /**
     * 取消所有自动轮播事件
     */
    public void cancelAutoScroll() {
        handler.removeMessages(MSG_AUTO_SCROLL);
    }
    
    @Override
    public void onScrollingChanged(boolean scrolling)
    {
        // Auto-scroll pauses while a finger is down and restarts on release, but only once pages
        // are set up.
        if (scrolling)
        {
            cancelAutoScroll();
        }
        else if (initialized)
        {
            resetAutoScrollTimer();
        }
    }
    
    public boolean isIdle()
    {
    	return idle;
    }
    
    private void addPageView(View pageView)
    {
        // The adapter may return the cached view it was offered; it is taken off the cache so one
        // view is not handed out twice.
        if (this.recycledViews.contains(pageView))
        {
            this.recycledViews.remove(pageView);
        }
        this.scrollLayout.addView(pageView);
    }

    private void recyclePages()
    {
        int size = this.scrollLayout.getChildCount();
        for (int i = 0; i < size; i++)
        {
            // Up to MAX_RECYCLED_VIEWS removed children are kept for the adapter to reuse; the
            // rest are dropped.
            if (this.recycledViews.size() < MAX_RECYCLED_VIEWS)
            {
                this.recycledViews.add(this.scrollLayout.getChildAt(i));
            }
        }
        this.scrollLayout.removeAllViews();
    }
    
    private View getRecycledView()
    {
        // The cached view is only offered here; addPageView removes it from the cache if the
        // adapter uses it.
        if (this.recycledViews.isEmpty())
        {
            return null;
        }
        else
        {
            return this.recycledViews.get(0);
        }
    }
    
    static class CarouselHandler extends Handler
    {
    	/**
    	 * A weak reference lets a pending delayed message skip its work once the view has been
    	 * collected.
    	 */
    	WeakReference<CarouselFigureView> viewRef;
    	
    	public CarouselHandler(CarouselFigureView view)
    	{
    		viewRef = new WeakReference<CarouselFigureView>(view);
    	}
    	
    	@Override
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		CarouselFigureView view = viewRef.get();
    		if (null == view)
    		{
    			return;
    		}
    		switch (msg.what)
    		{
    		case MSG_AUTO_SCROLL:
    			view.scrollToNextPage(); // 自动轮播
    			break;
    		case MSG_INIT:
    			view.setupPages();
    			break;
    		case MSG_PAGE_SETTLED:
    			view.recenterPages();
    			break;
    		default:
    			break;
    		}
    	}
    	
    }
}
