/*
 * Detects soft keyboard show and hide on every layout pass by comparing the window's visible frame
 * with the root view's height. It notifies the listener only when the result differs from the
 * shared KeyboardUtil.lastVisible flag, then stores it there.
 */
package com.cynotro.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final KeyboardUtil.KeyboardListener listener;

    KeyboardVisibilityListener(View rootView, KeyboardUtil.KeyboardListener listener) {
        this.view = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // keyboard is treated as shown when the visible frame is below 80% of the view height
        boolean value = (double) (r.bottom - r.top) / view.getHeight() < 0.8;
        if (value != KeyboardUtil.lastVisible) {
            listener.onKeyboardChanged(value);
        }
        KeyboardUtil.lastVisible = value;
    }
}
