package com.cynotro.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View calls that differ between platform versions.
 */
public class ViewHelper {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * A null bitmap clears the background.
     */
    public static void setBackgroundBitmap(View view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        Drawable drawable = bitmap == null ? null
                : new BitmapDrawable(view.getResources(), bitmap);
        setBackground(view, drawable);
    }

    /**
     * Alpha is clamped to 0..1 (NaN counts as 0). Before API 11 a zero-length AlphaAnimation that stays applied
     * stands in for View.setAlpha.
     */
    public static void setAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        if (Float.isNaN(alpha) || alpha < 0f) {
            alpha = 0f;
        } else if (alpha > 1f) {
            alpha = 1f;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }
}
