/*
 * Touch listener that consumes every touch on its view, so none reaches that view's own handling
 * or a parent's click handler.
 */
package com.cynotro.jiji.discover.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final ContactSelectView owner;

    TouchConsumeListener(ContactSelectView owner) {
        this.owner = owner;
        return;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
