// Stand-in for Android-PullToRefresh: the loading layout shown at a pulled end (LoadingLayout,
// named com.handmark.pulltorefresh.library.a.e with the member names the tree's a/f.java, the
// rotating loading layout, expects). An image centred in the layout; subclasses animate it.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class e extends FrameLayout {

    /** Interpolator for the image animations. */
    static final Interpolator c = new LinearInterpolator();

    /** The loading image. */
    protected final ImageView d_3;

    public e(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
             TypedArray attrs) {
        super(context);
        d_3 = new ImageView(context);
        addView(d_3, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLoadingDrawable(context.getResources().getDrawable(e()));
    }

    public final void setLoadingDrawable(Drawable drawable) {
        d_3.setImageDrawable(drawable);
        b(drawable);
    }

    /** scale: pulled distance / height at which a release refreshes. */
    public final void onPull(float scale) {
        a(scale);
    }

    public final void pullToRefresh() {
        a();
    }

    public final void releaseToRefresh() {
        c();
    }

    public final void refreshing() {
        b();
    }

    public final void reset() {
        d();
    }

    /** Resource id of the image shown until setLoadingDrawable. */
    protected abstract int e();

    /** A new loading image was set. */
    public abstract void b(Drawable imageDrawable);

    /** The end is being pulled; see onPull. */
    protected abstract void a(float scaleOfLayout);

    /** Pulling started, not yet far enough to refresh. */
    protected abstract void a();

    /** Pulled far enough: a release refreshes. */
    protected abstract void c();

    /** Refreshing. */
    protected abstract void b();

    /** Back to rest. */
    protected abstract void d();
}
