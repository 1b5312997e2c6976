/*
 * Switches the post screen into Edit mode around one animation, changing the activity's shared
 * views when the animation starts and again when it ends.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;
import android.view.animation.Animation;

class EditModeAnimationListener implements Animation.AnimationListener {
    final PostVoteActivity activity;
    EditModeAnimationListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.numberView.setVisibility(View.GONE);
        activity.postLayout.setContentVisibility(View.INVISIBLE);
        activity.animationHelperView.setBackgroundColor(activity.maskColor);
        activity.postLayout.setEditable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mode changes only when the animation ends, so mode checks elsewhere still see the
        // old mode while it runs.
        activity.setMode(PostVoteActivity.PostMode.Edit);
        activity.numberView.setVisibility(View.VISIBLE);
    }
}
