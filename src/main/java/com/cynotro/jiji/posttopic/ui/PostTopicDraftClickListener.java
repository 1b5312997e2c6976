/*
 * Click handler that records tracking event 11, hides the keyboard and calls
 * BitmapUtil.startCamera with REQUEST_CAMERA as the request code.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

class PostTopicDraftClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicDraftClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackButtonClick(11);
        activity.hideKeyboard();
        BitmapUtil.startCamera(activity, PostTopicActivityNew.REQUEST_CAMERA);
    }
}
