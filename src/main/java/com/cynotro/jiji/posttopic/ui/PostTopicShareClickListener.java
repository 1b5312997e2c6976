/*
 * Share button handler: it hides the keyboard, records event 40 and, 500 ms later, runs
 * PostTopicDelayedCheck to open the picker or the attach dialog.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.statistics.EventTracker;

class PostTopicShareClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicShareClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideSoftInput(activity, activity.editText);
        // The check is queued on the activity's handler with a delay, so it runs after the
        // keyboard hide request.
        activity.handler.postDelayed(new PostTopicDelayedCheck(this), 500);

        EventTracker.trackTopicButtonClick(40);
    }
}
