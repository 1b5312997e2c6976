package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class PostTopicResetClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicResetClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The image state is set to 0 before the collapse animation plays.
        activity.request.imageInfo.state = 0;
        activity.playCollapseAnimation();
    }
}
