/*
 * Button handler that saves nothing itself; it asks the activity to confirm leaving the screen
 * through confirmExit.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class PostTopicSaveClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicSaveClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
