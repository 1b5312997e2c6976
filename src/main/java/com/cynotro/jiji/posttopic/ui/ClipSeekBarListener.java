/*
 * Forwards seek bar progress to the activity's worker handler as message what 1 with the progress
 * in arg1, and records a tracking event when a drag starts.
 */
package com.cynotro.jiji.posttopic.ui;

import android.os.Message;
import android.widget.SeekBar;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.statistics.EventTracker;

class ClipSeekBarListener implements  SeekBar.OnSeekBarChangeListener {

    final PictureClipActivity activity;

    ClipSeekBarListener(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        AppLogger.debug(activity.logTag, "progress : " + progress);
        // Pending progress messages are dropped first, so during a fast drag only the newest value
        // is waiting to be applied.
        activity.workerHandler.removeMessages(1);

        Message msg = new Message();
        msg.arg1 = progress;
        msg.what = 1;
        activity.workerHandler.sendMessageDelayed(msg, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.trackTopicButtonClick(13);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
