package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynotro.jiji.R;

/**
 * Loading layout whose image rotates while it is pulled and spins while refreshing.
 */
public class f extends e {

	/**
	 * Duration of one spin cycle in milliseconds.
	 */
	static final int a = 1200;

	/**
	 * When set, the image turns along with the whole pull; otherwise it only turns
	 * during the second half of the pull.
	 */
	private final boolean l;

	private final Matrix i;
	private final Animation h;
	private float j, k;

	public f(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// ptrRotateDrawableWhilePulling defaults to true when the attribute is absent.
		l = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);
		
		// The MATRIX scale type is needed for the image matrix set below and in a(float) to take
		// effect.
		this.d_3.setScaleType(ImageView.ScaleType.MATRIX);
		this.i = new Matrix();
		d_3.setImageMatrix(i);
		
		// Two full turns about the image centre per 1200 ms cycle, restarting forever until d()
		// clears it.
		this.h = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		h.setInterpolator(c);
		h.setDuration(a);
		h.setRepeatCount(Animation.INFINITE);
		h.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected int e() {
		return R.drawable.default_ptr_rotate;
	}

	@Override
	public void b(Drawable imageDrawable) {
		if (imageDrawable != null) {
			// Pivot is half the intrinsic size, rounded; a 45 px wide image gives 23. A null
			// drawable keeps the previous pivot.
			j = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			k = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void a(float scaleOfLayout) {
		float angle;
		if (l) {
			angle = scaleOfLayout * 90f;
		} else {
			// Clamped to 0..180: scale 0.5 gives 0, 0.75 gives 90, 1.0 or more gives 180.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		i.setRotate(angle, j, k);
		d_3.setImageMatrix(i);
	}

	@Override
	protected void a() {
	}

	@Override
	protected void c() {
	}

	@Override
	protected void b() {
		d_3.startAnimation(h);
	}

	@Override
	protected void d() {
		// The matrix is reset after the spin is cleared, so the next pull starts from 0 degrees.
		d_3.clearAnimation();
		m();
	}

	private void m() {
		if (null != this.i) {
			this.i.reset();
			this.d_3.setImageMatrix(i);
		}
	}
}
