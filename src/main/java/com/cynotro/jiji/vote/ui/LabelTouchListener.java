/*
 * Refreshes the labels view when a finger lifts and consumes every touch event, so no other
 * handler on the view ever receives one.
 */
package com.cynotro.jiji.vote.ui;

import android.view.MotionEvent;
import android.view.View;

class LabelTouchListener implements View.OnTouchListener {

    final VoteItemLabels labels;

    LabelTouchListener(VoteItemLabels labels) {
        this.labels = labels;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                labels.refresh();
                break;
        }
        return true;
    }
}
