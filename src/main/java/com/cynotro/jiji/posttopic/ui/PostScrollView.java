/*
 * A ScrollView that reports each vertical scroll offset to a single ScrollListener. It can also
 * scroll to a target over a chosen duration by driving ScrollView's private mScroller field
 * through reflection, and falls back to smoothScrollTo when that fails.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.lang.reflect.Field;

/*
 * 发帖Activity自定义的ScrollView，可以监听滚动位置的变化，
 * 并支持按指定时长平滑滚动到目标位置
 */
public class PostScrollView extends ScrollView {

	public interface ScrollListener {
        public void onScrolled(int y);
    }
	
	private ScrollListener listener;

	public PostScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Reports getScrollY(), which equals the new t value passed in.
			listener.onScrolled(getScrollY());
		}
	}

	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}
	
	/*
	 * 通过反射取得ScrollView的mScroller，按指定时长滚动到目标位置；
	 * 反射失败时退回到smoothScrollTo
	 */
	public void smoothScroll(int boundX, int boundY, int duration) {
		boolean handled = false;
		try {
			// Looks the field up on ScrollView itself, because getDeclaredField does not see
			// fields declared in a superclass such as this one.
			Class<?> clazz = Class.forName("android.widget.ScrollView");
			// 设置mScroller的可操作性
			Field scrollerField = clazz.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			// 获得控件对象对应的属性值
			OverScroller oScroller = (OverScroller)scrollerField.get(PostScrollView.this);
			// 属性值中的startScroll方法
			int startX = this.getScrollX();
			int startY = this.getScrollY();
			// startScroll takes offsets, not targets. At y=100 scrolling to 600 gives dy=500.
			int dx = boundX - startX;
			int dy = boundY - startY;
			oScroller.startScroll(startX, startY, dx, dy, duration);
			// Schedules a redraw on the next frame, where computeScroll advances the scroller.
			postInvalidateOnAnimation();

			handled = true;
		} catch (Exception ex) {
		}

		// Any reflection failure lands here, and the fallback uses the platform's default duration
		// instead of the requested one.
		if (!handled) {
			this.smoothScrollTo(boundX, boundY);
		}

	}
}
