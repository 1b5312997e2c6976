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
            case 20:
                activity.showInput();
                // On first focus, the input is shown now and scheduled once more. Clearing the
                // flag stops repeats.
                if (activity.isFirstFocus) {
                    activity.scheduleShowInput();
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
