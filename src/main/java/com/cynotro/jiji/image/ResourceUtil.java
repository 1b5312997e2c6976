/*
 * Reads strings, colors, drawables and dimensions from the app's resources through the context
 * held by AppEnv, so callers need no Context of their own.
 */
package com.cynotro.jiji.image;

import android.graphics.drawable.Drawable;

import com.cynotro.common.env.AppEnv;

public class ResourceUtil {

    public static final String getString2(int resId) {
        return AppEnv.getContext().getString(resId);
    }

    public static final String getString(int resId) {
        return getString2(resId);
    }

    public static final int getColor(int resId) {
        return AppEnv.getContext().getResources().getColor(resId);
    }

    public static final Drawable getDrawable(int resId) {
        return AppEnv.getContext().getResources().getDrawable(resId);
    }

    public static final int getDimensionPixelSize(int resId) {
        // The cast drops the fraction, so a dimension of 10.7 px gives 10.
        return (int)AppEnv.getContext().getResources().getDimension(resId);
    }
}
