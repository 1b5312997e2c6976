package com.cynotro.jiji.commonview;

import android.content.Context;
import android.widget.Toast;

import com.cynotro.common.env.AppEnv;

/**
 * Short toasts on the application context, so callers need no Activity at hand.
 */
public class ToastUtil {

    public static void show(int resId) {
        Context context = AppEnv.getContext();
        show(context.getString(resId));
    }

    public static void show(String text) {
        makeText(AppEnv.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        show(text);
    }

    /**
     * Builds the toast without showing it; the caller calls show().
     */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
