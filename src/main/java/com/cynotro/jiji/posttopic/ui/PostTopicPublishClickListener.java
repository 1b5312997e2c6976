/*
 * Publish button handler that passes every click straight to the activity's submit method, with no
 * checks of its own.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class PostTopicPublishClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicPublishClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
