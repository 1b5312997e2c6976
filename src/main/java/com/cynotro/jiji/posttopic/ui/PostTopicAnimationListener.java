/*
 * Listener for the animation that removes the attached image: the delete icon hides while it
 * plays, and at the end the image area is removed and input comes back.
 */
package com.cynotro.jiji.posttopic.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import com.cynotro.common.util.ViewHelper;

class PostTopicAnimationListener implements Animation.AnimationListener {

    final PostTopicActivityNew activity;

    PostTopicAnimationListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // INVISIBLE keeps the icon's layout space while the animation runs.
        activity.deleteIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.imageContainer.setVisibility(View.GONE);
        // The background bitmap is cleared once the container is gone, so the view no longer holds
        // a reference to it.
        ViewHelper.setBackgroundBitmap(activity.imageContainer, (Bitmap) null);

        activity.showInput();
        activity.setAttachVisible(true);
    }
}
