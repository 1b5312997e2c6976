/*
 * A draggable text label on the vote image. It inflates an edit box, a static text and four corner
 * dots, and shows only the dot of its current anchor corner. placeAt picks an anchor and sets the
 * left and top margins so that dot sits on the given point. Dragging shifts the margins, clamps
 * them inside the parent and can move the anchor to the edge it hits. getAnchorPoint and
 * getAnchorCode turn the final position back into result data. The view must sit in a
 * RelativeLayout and have its parent size set before it is placed or dragged.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.R;

public class VotePostLabelView extends RelativeLayout
{
	protected EditText labelEdit;
	protected TextView labelText;

	private ImageView leftTopDot;
	private ImageView leftBottomDot;
	private ImageView rightTopDot;
	private ImageView rightBottomDot;
	/**
	 * Current corner; it is null until setAnchor runs, and moveLabel, getAnchorPoint and
	 * getAnchorCode all switch on it, so placeAt must come first.
	 */
	private VoteLayoutHelper.Placement anchor;

	private boolean selected;
	private boolean maxHighlighted;
	protected static final int EDGE_PADDING = 9;

	/**
	 * Down position in view coordinates, kept by onInterceptTouchEvent to measure the 2-pixel drag
	 * threshold.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * Screen coordinates of the last touch; raw values are used because the view itself moves
	 * while dragging, which would shift view-relative coordinates.
	 */
	private int lastRawX;
	private int lastRawY;

	/**
	 * Clamp bounds for moveLabel, in pixels; both stay 0 until setParentSize runs.
	 */
	private int parentWidth;
	private int parentHeight;

	public VotePostLabelView(Context context)
	{
		super(context);
		initView(context);
	}

	public VotePostLabelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater infla = LayoutInflater.from(context);
		infla.inflate(R.layout.vote_label_view, this);

		this.labelEdit = (EditText) this.findViewById(R.id.vote_label_edit);
		this.leftTopDot = (ImageView) this.findViewById(R.id.vote_label_dot_left_top);
		this.leftBottomDot = (ImageView) this.findViewById(R.id.vote_label_dot_left_bottom);
		this.rightTopDot = (ImageView) this.findViewById(R.id.vote_label_dot_right_top);
		this.rightBottomDot = (ImageView) this.findViewById(R.id.vote_label_dot_right_bottom);
		this.labelText = (TextView) this.findViewById(R.id.vote_label_text);

		this.setGravity(Gravity.LEFT);

		this.labelEdit.addTextChangedListener(new LabelTextWatcher(this));
	}

	/**
	 * Keeps w and h as the bounds that moveLabel clamps against.
	 */
	public void setParentSize(int x, int y, int w, int h)
	{
		this.parentWidth = w;
		this.parentHeight = h;
	}

	public void setLabelText(String text)
	{
		this.labelEdit.setText(text);
	}

	public String getLabelText()
	{
		return this.labelEdit.getText().toString();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) // 拖动时拦截Touch事件，交给自己的onTouchEvent处理
	{
		// Taps stay with the children such as the edit box, while a move of more than 2 pixels on
		// either axis, on MOVE or UP, is taken over as a drag.
		boolean intercept = false;

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				this.touchDownX = ev.getX();
				this.touchDownY = ev.getY();
				// The raw position is stored here too, because once a child has consumed
				// ACTION_DOWN, onTouchEvent never sees it, and the first drag delta needs a
				// starting point.
				this.lastRawX = (int) ev.getRawX();
				this.lastRawY = (int) ev.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			{
				if (Math.abs(ev.getX() - this.touchDownX) > 2 || Math.abs(ev.getY() - this.touchDownY) > 2)
				{
					intercept = true;
				}
				break;
			}
		}

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;

		// While the static text is visible, default handling applies and the label cannot be
		// dragged.
		if (this.labelText.getVisibility() == View.VISIBLE)
		{
			handled = super.onTouchEvent(event);
		}
		else
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN: // 手指放下
				{
					this.lastRawX = (int) event.getRawX();
					this.lastRawY = (int) event.getRawY();

					AppLogger.debug("MainActivity", "onTouch, ACTION_DOWN");
					break;
				}
				case MotionEvent.ACTION_MOVE: // 手指移动屏幕
				{
					// 隐藏软键盘
					this.hideKeyboard();

					int x = (int) event.getRawX();
					int y = (int) event.getRawY();

					// Each step moves by the raw delta since the previous event, and lastRaw is
					// updated afterwards so no movement counts twice: raw x 100 then 105 moves 5
					// pixels.
					this.moveLabel(x - this.lastRawX, y - this.lastRawY);

					this.lastRawX = x;
					this.lastRawY = y;

					AppLogger.debug("MainActivity", "onTouch, ACTION_MOVE," + x + "," + y);
					break;
				}
				case MotionEvent.ACTION_UP: // 手指离开屏幕
				{
					AppLogger.debug("MainActivity", "onTouch, ACTION_UP");
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				{
					AppLogger.debug("MainActivity", "onTouch, ACTION_CANCEL");
					break;
				}
				case MotionEvent.ACTION_OUTSIDE:
				{
					AppLogger.debug("MainActivity", "onTouch, ACTION_OUTSIDE");
					break;
				}
				default:
				{
					// Other actions report unhandled; the listed ones return true so the gesture
					// keeps arriving.
					handled = false;
					break;
				}
			}
		}

		return handled;
	}

	/**
	 * Shifts the label by dx and dy through its margins and keeps it at least smallMargin inside
	 * each parent edge. The current corner is kept unless the label hits an edge, in which case
	 * the anchor moves to the side touching that edge.
	 */
	private void moveLabel(int dx, int dy)
	{
		RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();

		int left = params.leftMargin + dx;
		int top = params.topMargin + dy;

		int pw = this.parentWidth;
		int ph = this.parentHeight;
		int w = this.getWidth();
		int h = this.getHeight();

		boolean isLeft = false;
		boolean isTop = false;

		switch ( this.anchor )
		{
			case Left_Top:
			{
				isLeft = true;
				isTop = true;
				break;
			}
			case Left_Bottom:
			{
				isLeft = true;
				isTop = false;
				break;
			}
			case Right_Top:
			{
				isLeft = false;
				isTop = true;
				break;
			}
			case Right_Bottom:
			{
				isLeft = false;
				isTop = false;
				break;
			}
		}

		if ( left < VoteLayoutHelper.smallMargin ) {
			left = VoteLayoutHelper.smallMargin;
			isLeft = true;
		} else if ( left > pw - w - VoteLayoutHelper.smallMargin ) {
			left = pw - w - VoteLayoutHelper.smallMargin;
			isLeft = false;
		}

		// The vertical clamp works the same way, choosing a top anchor at the top edge and a
		// bottom anchor at the bottom edge.
		if ( top < VoteLayoutHelper.smallMargin ) {
			top = VoteLayoutHelper.smallMargin;
			isTop = true;
		} else if ( top > ph - h - VoteLayoutHelper.smallMargin ) {
			top = ph - h - VoteLayoutHelper.smallMargin;
			isTop = false;
		}

		VoteLayoutHelper.Placement anchor = null;
		if ( isLeft )
		{
			anchor = isTop ? VoteLayoutHelper.Placement.Left_Top : VoteLayoutHelper.Placement.Left_Bottom;
		}
		else
		{
			anchor = isTop ? VoteLayoutHelper.Placement.Right_Top : VoteLayoutHelper.Placement.Right_Bottom;
		}

		this.setAnchor(anchor);

		// 重新设置参数
		params.setMargins(left, top, 0, 0);
		// Setting the params again requests a new layout, so the moved margins take effect.
		this.setLayoutParams(params);

		Log.d("MainActivity", String.format("setViewLocation, marginLeft=%d, marginTop=%d, mParentWidth=%d,  mParentHeight=%d", left, top, pw, ph));
	}

	/**
	 * Shows only the dot for the given corner and picks the bubble background: Left_Top and
	 * Right_Bottom use the right-variant drawable, while Right_Top and the default branch, which
	 * serves Left_Bottom, use the left variant.
	 */
	protected void setAnchor(VoteLayoutHelper.Placement anchor)
	{
		this.anchor = anchor;

		this.leftTopDot.setVisibility(View.INVISIBLE);
		this.leftBottomDot.setVisibility(View.INVISIBLE);
		this.rightTopDot.setVisibility(View.INVISIBLE);
		this.rightBottomDot.setVisibility(View.INVISIBLE);

		switch (anchor)
		{
			case Left_Top:
			{
				this.leftTopDot.setVisibility(View.VISIBLE);
				this.labelEdit.setBackgroundResource(R.drawable.ic_vote_item_bg_right);
				this.labelText.setBackgroundResource(R.drawable.ic_vote_item_bg_right);
				break;
			}

			case Right_Top:
			{
				this.rightTopDot.setVisibility(View.VISIBLE);
				this.labelEdit.setBackgroundResource(R.drawable.ic_vote_item_bg_left);
				this.labelText.setBackgroundResource(R.drawable.ic_vote_item_bg_left);
				break;
			}

			case Right_Bottom:
			{
				this.rightBottomDot.setVisibility(View.VISIBLE);
				this.labelEdit.setBackgroundResource(R.drawable.ic_vote_item_bg_right);
				this.labelText.setBackgroundResource(R.drawable.ic_vote_item_bg_right);
				break;
			}

			// 默认的是左下角
			default:
			{
				this.leftBottomDot.setVisibility(View.VISIBLE);
				this.labelEdit.setBackgroundResource(R.drawable.ic_vote_item_bg_left);
				this.labelText.setBackgroundResource(R.drawable.ic_vote_item_bg_left);
				break;
			}
		}
	}

	/**
	 * Chooses the corner with VoteLayoutHelper.pickPlacement, applies its look, then positions the
	 * label so that corner's dot covers the point.
	 */
	public void placeAt(Point point)
	{
		VoteLayoutHelper.Placement anchor = VoteLayoutHelper.pickPlacement(point);

		this.setAnchor(anchor);

		this.layoutAt(anchor, point);
	}

	/**
	 * Sets the top-left margins so the anchor dot's centre lands on the point; Left_Top at (100,
	 * 80) gives margins 88 and 68, and the default branch serves Left_Bottom.
	 */
	protected void layoutAt(VoteLayoutHelper.Placement anchor, Point point) {

		AppLogger.debug("View", "vote mode : " + anchor);

		final int labelBaseWidth = VoteLayoutHelper.labelBaseWidth;
		final int labelHeight = VoteLayoutHelper.labelHeight;
		int marginLeft;
		int marginTop;
		// 12: 圆点中心到标签边缘的距离, 24: 圆点的宽高
		switch (anchor) {
			// Right anchors shift left by labelBaseWidth plus 36, taking labelBaseWidth as the label
			// width; x=500 with labelBaseWidth=200 gives 264. Bottom anchors shift up by
			// labelHeight plus 36.
			case Left_Top: {
				marginLeft = point.x - 12;
				marginTop = point.y - 12;
				break;
			}
			case Right_Top: {
				marginLeft = point.x - 12 - 24 - labelBaseWidth;
				marginTop = point.y - 12;
				break;
			}
			case Right_Bottom: {
				marginLeft = point.x - 12 - labelBaseWidth - 24;
				marginTop = point.y - 12 - 24 - labelHeight;
				break;
			}
			default: {
				marginLeft = point.x - 12;
				marginTop = point.y - 12 - 24 - labelHeight;
				break;
			}
		}

		AppLogger.debug("View", "vote marginLeft : " + marginLeft + "  marginTop " + marginTop + " x " + point.x + " y" + point.y );

		RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
		params.setMargins(marginLeft, marginTop, 0, 0);
		this.setLayoutParams(params);
	}

	/**
	 * Sets all four dots to the selected or normal image. setMaxHighlighted writes the same
	 * images, so whichever runs last decides, and passing false to either restores the normal
	 * image.
	 */
	public void setDotSelected(boolean selected)
	{
		this.selected = selected;

		if (this.selected)
		{
			this.leftTopDot.setImageResource(R.drawable.ic_vote_item_dot_selected);
			this.leftBottomDot.setImageResource(R.drawable.ic_vote_item_dot_selected);
			this.rightTopDot.setImageResource(R.drawable.ic_vote_item_dot_selected);
			this.rightBottomDot.setImageResource(R.drawable.ic_vote_item_dot_selected);
		}
		else
		{
			this.leftTopDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.leftBottomDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.rightTopDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.rightBottomDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
		}
	}

	// 设置是否最热选项
	public void setMaxHighlighted(boolean maxHot)
	{
		this.maxHighlighted = maxHot;

		if (this.maxHighlighted)
		{
			this.leftTopDot.setImageResource(R.drawable.ic_vote_item_dot_max);
			this.leftBottomDot.setImageResource(R.drawable.ic_vote_item_dot_max);
			this.rightTopDot.setImageResource(R.drawable.ic_vote_item_dot_max);
			this.rightBottomDot.setImageResource(R.drawable.ic_vote_item_dot_max);
		}
		else
		{
			this.leftTopDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.leftBottomDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.rightTopDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
			this.rightBottomDot.setImageResource(R.drawable.ic_vote_item_dot_normal);
		}
	}

	/**
	 * Reverses layoutAt using the laid-out left and top, so it matches the margins only after a
	 * layout pass. Right corners add the edit box's actual width rather than labelBaseWidth:
	 * Right_Top with left 264 and a 200-wide edit box gives x = 264 + 36 + 200 = 500.
	 */
	public Point getAnchorPoint()
	{
		int left = this.getLeft();
		int top = this.getTop();
		int editW = this.labelEdit.getWidth();

		final int labelHeight = VoteLayoutHelper.labelHeight;

		int x = 0;
		int y = 0;

		switch (this.anchor)
		{
			case Left_Top:
			{
				x = left + 12;
				y = top + 12;
				break;
			}
			case Left_Bottom:
			{
				x = left + 12;
				y = top + 12 + 24 + labelHeight;
				break;
			}
			case Right_Top:
			{
				x = left + 12 + 24 + editW;
				y = top + 12;
				break;
			}
			case Right_Bottom:
			{
				x = left + 12 + 24 + editW;
				y = top + 12 + 24 + labelHeight;
				break;
			}
		}
		return new Point(x, y);
	}

	// 锚点位置对应的编码
	public int getAnchorCode() {
		// Gives each corner a fixed integer that buildResult stores as the item's rotation;
		// Left_Top and any unlisted value return 8.
		switch (anchor) {
			case Left_Bottom: return 7;
			case Right_Top: return 6;
			case Right_Bottom: return 5;
			default: return 8;
		}
	}

	public void showKeyboard()
	{
		this.requestFocus();
		KeyboardUtil.showKeyboard(this.getContext(), this.labelEdit);
	}
	
	/**
	 * onTouchEvent calls this on every drag step.
	 */
	public void hideKeyboard()
	{
		this.clearFocus();
		KeyboardUtil.hideKeyboard(this.getContext(), this.labelEdit);
	}
}
