/*
 * Vote image canvas: a screen-wide 4:3 area showing the chosen image. Each finger lift adds a
 * VotePostLabelView at that point, up to four labels. If any label has empty text, a lift removes
 * the empty labels and adds nothing. The count listener hears each change in the label count, and
 * buildResult turns the labels that have text into a Drawing of anchor points and codes.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.model.Drawing;
import com.cynotro.jiji.model.DrawingItem;

import java.util.ArrayList;
import java.util.List;

public class VotePostLabels extends RelativeLayout
{
	public enum BackgroundMode
	{
		Normal, Blur
	}

	private final int maxLabels = 4; // 最多只能有4个标签
	/**
	 * Bitmap decoded by setImagePath; blurredBitmap caches the derived background and is reset
	 * whenever the image changes.
	 */
	private Bitmap originalBitmap;
	private Bitmap blurredBitmap;
	private LabelCountListener countListener;
	private Drawing labelData;
	private static final int BLUR_RADIUS = 18;

	public interface LabelCountListener
	{
		void onLabelCountChanged(int count);
	}

	public VotePostLabels(Context context)
	{
		super(context);
		this.initView(context);
	}

	public VotePostLabels(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context)
	{
		this.setBackgroundColor(Color.GREEN);
		// touchListener is already set here, because field initializers run before the constructor
		// body calls initView.
		this.setOnTouchListener(this.touchListener);
	}

	/**
	 * Removes each label with empty text and reports whether any were removed. Views are collected
	 * first and removed afterwards, because removing inside the index loop would shift the later
	 * children. Every child is cast to VotePostLabelView, so this layout must hold only labels.
	 */
	private boolean removeEmptyLabels()
	{
		boolean foundEmpty = false;

		int count = this.getChildCount();
		List<View> toBeRemoved = new ArrayList<View>();

		for (int i = 0; i < count; i++)
		{
			VotePostLabelView item = (VotePostLabelView) this.getChildAt(i);

			// 去掉空的label
			String text = item.getLabelText();
			if (TextUtils.isEmpty(text))
			{
				toBeRemoved.add(item);
			}
		}

		for (int i = 0; i < toBeRemoved.size(); i++)
		{
			this.removeView(toBeRemoved.get(i));
		}
		// The listener gets the new count only when something was removed.
		if (toBeRemoved.size() > 0)
		{
			toBeRemoved.clear();

			if (this.countListener != null)
			{
				this.countListener.onLabelCountChanged(this.getChildCount());
			}

			foundEmpty = true;
		}
		else
		{
			toBeRemoved.clear();
		}

		return foundEmpty;
	}

	View.OnTouchListener touchListener = new LabelsTouchListener(this);

	/**
	 * Either removes empty labels or adds one, never both, and returns null in the first case or
	 * when four labels already exist. For example, with three labels of which one is empty, a lift
	 * leaves two and the next lift adds a third.
	 */
	final VotePostLabelView addLabel(int x, int y)
	{
		VotePostLabelView label = null;

		// Counted before the removal, but read only when nothing was removed, so it equals the
		// current child count.
		int count = this.getChildCount();

		boolean removeLabel = this.removeEmptyLabels();

		if ( !removeLabel )
		{
			// 最多只能有4个label
			if (count >= this.maxLabels)
			{
				AppLogger.debug("View", "child count can not >= " + this.maxLabels);
				ToastUtil.show(R.string.vote_item_count_max);
			}
			else
			{
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				int parentX = location[0];
				int parentY = location[1];

				// 新增label
				label = new VotePostLabelView(this.getContext());
				label.setParentSize(parentX, parentY, this.getWidth(), this.getHeight());
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Added before placing, because placeAt and dragging cast the RelativeLayout
				// params that addView assigns.
				this.addView(label, params);

				// 初始化备选区域
				final Point place = VoteLayoutHelper.clampToScreen(new Point(x, y));
				label.placeAt(place);

				if (this.countListener != null)
				{
					this.countListener.onLabelCountChanged(this.getChildCount());
				}

				label.showKeyboard(); // 显示键盘
			}
		}


		return label;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size ignores the parent's specs: exactly the screen width by three quarters of it,
		// so 1080 wide gives 810 high with integer division.
		final int screenWidth = DisplayUtil.getScreenWidth(this.getContext());
		final int screenHeight = screenWidth * 3 / 4;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setImagePath(String path)
	{
		this.originalBitmap = BitmapFactory.decodeFile(path);
		// Clearing the cache makes the next Blur request recompute from the new image.
		this.blurredBitmap = null;
		this.setBackgroundDrawable(new BitmapDrawable(this.originalBitmap));
	}

	/**
	 * Builds a new Drawing sized to this view, with one item per label that has text, in child
	 * order. x and y hold the anchor dot position in this view's pixels, rotation holds the anchor
	 * code, and the result is also kept in labelData.
	 */
	public Drawing buildResult()
	{
		this.labelData = new Drawing();
		this.labelData.width = this.getWidth();
		this.labelData.height = this.getHeight();

		ArrayList<DrawingItem> list = new ArrayList<DrawingItem>();
		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{
			DrawingItem item = new DrawingItem();
			VotePostLabelView label = (VotePostLabelView) this.getChildAt(i);
			item.fontName = label.getLabelText();
			if (!TextUtils.isEmpty(item.fontName))
			{
				Point anchor = label.getAnchorPoint();
				item.x = anchor.x;
				item.y = anchor.y;
				item.rotation = label.getAnchorCode();
				list.add(item);
			}
		}

		this.labelData.items = list;
		return this.labelData;
	}

	public void setBackgroundMode(BackgroundMode mode)
	{
		switch ( mode )
		{
			case Normal:
				this.setBackgroundDrawable(new BitmapDrawable(this.originalBitmap));
				break;
			case Blur:
				// Computed on the first Blur request for the current image and reused for later ones.
				if ( null == this.blurredBitmap )
				{
					this.blurredBitmap = com.accumulation.imageblurring.app.a.a_2.c(this.originalBitmap, BLUR_RADIUS, false);
				}

				this.setBackgroundDrawable(new BitmapDrawable(this.blurredBitmap));
				break;
			default:
				this.setBackgroundDrawable(new BitmapDrawable(this.originalBitmap));
				break;
		}
	}

	public void setCountListener(LabelCountListener countListener)
	{
		this.countListener = countListener;
	}

	public void setLabelsVisibility(int visibility)
	{
		int count = this.getChildCount();

		for (int i = 0; i < count; i++)
		{
			this.getChildAt(i).setVisibility(visibility);
		}

		// The listener is told the full child count only when showing, not when hiding.
		if (visibility == View.VISIBLE && this.countListener != null)
		{
			this.countListener.onLabelCountChanged(count);
		}
	}
}
