/*
 * Turns a finger lift on the labels view into an addLabel call at the lift point.
 */
package com.cynotro.jiji.vote.ui;

import android.view.MotionEvent;
import android.view.View;

class LabelsTouchListener implements View.OnTouchListener {
    final VotePostLabels labels;

    LabelsTouchListener(VotePostLabels labels) {
        this.labels = labels;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                this.labels.addLabel((int) event.getX(), (int) event.getY());
                break;
            }
        }

        // Every event is consumed, ACTION_DOWN included, which keeps the gesture coming here so
        // ACTION_UP arrives.
        return true;
    }

}
