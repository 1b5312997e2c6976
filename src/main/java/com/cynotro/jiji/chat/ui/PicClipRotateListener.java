package com.cynotro.jiji.chat.ui;

import android.view.View;

/**
 * Passes the time layout to showTimePicker on each click.
 */
class PicClipRotateListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;

    PicClipRotateListener(ChatPicClipActivity outer) {
        activity = outer;
    }

    public void onClick(View view) {
        activity.showTimePicker(activity.timeLayout);
    }
}
