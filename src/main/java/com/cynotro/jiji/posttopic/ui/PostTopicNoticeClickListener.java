/*
 * Click handler that records tracking event 12, hides the keyboard and opens the gallery picker
 * through BitmapUtil with REQUEST_ALBUM as the request code.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

class PostTopicNoticeClickListener implements View.OnClickListener {

    final PostTopicActivityNew activity;

    PostTopicNoticeClickListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackButtonClick(12);
        activity.hideKeyboard();
        BitmapUtil.pickFromGallery(activity, PostTopicActivityNew.REQUEST_ALBUM);
    }
}
