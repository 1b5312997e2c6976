/*
 * Watches raw touches on a row's content. Every ACTION_DOWN reports a press, and the ACTION_UP
 * that ends a long press on a ready image reports a release.
 */
package com.cynotro.jiji.chat.ui;

import android.view.MotionEvent;
import android.view.View;

import com.cynotro.common.debug.AppLogger;

class ChatRecordTouchListener implements View.OnTouchListener {
    final ChatRecordItemView view;

    ChatRecordTouchListener(ChatRecordItemView outer) {
        view = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogger.debug("test", (new StringBuilder()).append("ChatRecordItemView onTouchEvent").append(event.getAction()).toString());
        if (action == MotionEvent.ACTION_DOWN && view.listener != null) {
            view.listener.onPressed(view.message);
        }
        if (view.imageReady && view.longPressed && action == MotionEvent.ACTION_UP) {
            view.longPressed = false;
            if (view.listener != null) {
                view.listener.onReleased();
            }
        }
        // Returning false leaves the event unconsumed, so the long-click and click listeners still
        // receive it.
        return false;
    }
}
