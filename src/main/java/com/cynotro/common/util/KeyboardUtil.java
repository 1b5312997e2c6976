package com.cynotro.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * Last visibility seen by a KeyboardVisibilityListener.
     */
    static boolean lastVisible = false;

    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /**
     * Same rule as KeyboardVisibilityListener: shown when the visible frame is below 80% of the
     * window's height. Before the window is laid out the last known state is returned.
     */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return lastVisible;
        }
        View rootView = activity.getWindow().getDecorView();
        if (rootView.getHeight() == 0) {
            return lastVisible;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return (double) (r.bottom - r.top) / rootView.getHeight() < 0.8;
    }

    /**
     * The listener hears every change of keyboard visibility in the activity's window.
     */
    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(rootView, listener));
    }
}
