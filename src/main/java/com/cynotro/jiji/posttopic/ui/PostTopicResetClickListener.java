package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class PostTopicResetClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicResetClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The topic has no picture any more (mode 0), set before the collapse animation plays.
        activity.request.style.bkgImageMode = 0;
        activity.playCollapseAnimation();
    }
}
