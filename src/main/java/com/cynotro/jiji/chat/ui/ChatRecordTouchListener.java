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
        // 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP.
        int action = event.getAction();
        AppLogger.debug("test", (new StringBuilder()).append("ChatRecordItemView onTouchEvent").append(event.getAction()).toString());
        if (action == 0 && view.listener != null) {
            view.listener.onPressed(view.message);
        }
        if (view.imageReady && view.longPressed && action == 1) {
            view.longPressed = false;
            if (view.listener != null) {
                view.listener.onReleased();
            }
        }
        // Never consumes the touch, so the long click and click listeners still get the gesture.
        return false;
    }
}
