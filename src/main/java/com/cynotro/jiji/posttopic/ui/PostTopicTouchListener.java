/*
 * Touch listener that plays the image insert animation when a gesture ends with the scroll view
 * scrolled further up than it was at touch-down.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.MotionEvent;
import android.view.View;

class PostTopicTouchListener implements View.OnTouchListener {

    final PostTopicActivityNew activity;

    PostTopicTouchListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        // Remembers the scrollY at touch-down in touchDownScrollY.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchDownScrollY = activity.scrollView.getScrollY();
        }

        // Returning true for that release consumes it, so the view's own touch handling does not
        // get the up or cancel event.
        if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                && (activity.scrollView.getScrollY() < activity.touchDownScrollY)) {
            activity.playImageInsertAnimation();
            handled = true;
        }

        return handled;
    }
}
