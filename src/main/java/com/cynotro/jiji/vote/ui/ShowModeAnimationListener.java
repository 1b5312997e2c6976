/*
 * Returns the post screen to Show mode around an animation: the number view hides at the start,
 * and at the end the mode becomes Show, the number view comes back and the mask view is removed.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowModeAnimationListener implements Animation.AnimationListener {
    final PostVoteActivity activity;
    ShowModeAnimationListener(PostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.numberView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.setMode(PostVoteActivity.PostMode.Show);
        activity.numberView.setVisibility(View.VISIBLE);
        activity.animationHelperView.setVisibility(View.GONE);
    }
}
