/*
 * Swallows every touch event on the view it is attached to, so touches do not reach views
 * underneath it.
 */
package com.cynotro.jiji.vote.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final PostVoteActivity activity;
    ConsumeTouchListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
