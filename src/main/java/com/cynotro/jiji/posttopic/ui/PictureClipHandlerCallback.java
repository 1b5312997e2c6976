/*
 * Handles the clip activity's worker messages: what 1 applies arg1 as the blur radius, and what 2
 * recycles the bitmaps and stops the worker looper.
 */
package com.cynotro.jiji.posttopic.ui;

import android.os.Handler;
import android.os.Message;

class PictureClipHandlerCallback implements Handler.Callback {

    final PictureClipActivity activity;

    PictureClipHandlerCallback(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int level = msg.arg1;
                activity.setBlurRadius(level);
                break;

            case 2:
                activity.recycleBitmaps();
                // Last message of this activity: the worker thread ends here.
                activity.workerHandler.getLooper().quit();
                break;
        }

        // Returning true for every message, known or not, means the Handler's own handleMessage is
        // never called.
        return true;
    }
}
