/*
 * Opens the activity's picture chooser on click and records the click under the "picSelect" event
 * name.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.statistics.EventTracker;

class PicSelectClickListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    PicSelectClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPicChooser();

        EventTracker.trackChatBtnClick("picSelect");
    }
}
