/*
 * While the image preview is visible, consumes any touch other than a move and calls onReleased on
 * the activity's item listener to close it.
 */
package com.cynotro.jiji.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchHideListener implements android.view.View.OnTouchListener {
    final ChatDetailActivity activity;

    ChatTouchHideListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (activity.imagePreview.getVisibility() == View.VISIBLE) {
            int action = event.getAction();
            // Any touch except a move closes the preview
            if (action != MotionEvent.ACTION_MOVE) {
                activity.itemListener.onReleased();
                return true;
            }
        }
        // With the preview hidden, or during a move, the touch passes through.
        return false;
    }
}
