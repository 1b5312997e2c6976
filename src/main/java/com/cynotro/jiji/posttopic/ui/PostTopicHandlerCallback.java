package com.cynotro.jiji.posttopic.ui;

import android.os.Handler;
import android.os.Message;

class PostTopicHandlerCallback implements Handler.Callback {

    final PostTopicActivityNew activity;

    PostTopicHandlerCallback(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PostTopicActivityNew.MSG_SHOW_INPUT:
                activity.showInput();
                // On first focus, the input is shown now and an edit height adjustment is scheduled.
                // Clearing the flag stops repeats.
                if (activity.isFirstFocus) {
                    activity.scheduleAdjustEditHeight();
                    activity.isFirstFocus = false;
                }
                break;

            case 21:
                activity.playImageInsertAnimation();
                break;
        }

        return true;
    }
}
