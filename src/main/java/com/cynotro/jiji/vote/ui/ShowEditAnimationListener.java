/*
 * Prepares the post screen for editing around an animation. The mask view appears with the mask
 * colour at the start; at the end the number view shows and the text field takes focus with the
 * keyboard open.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;
import android.view.animation.Animation;

import com.cynotro.common.util.KeyboardUtil;

class ShowEditAnimationListener implements Animation.AnimationListener {
    final PostVoteActivity activity;
    ShowEditAnimationListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        activity.animationHelperView.setVisibility(View.VISIBLE);
        activity.animationHelperView.setBackgroundColor(activity.maskColor);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.numberView.setVisibility(View.VISIBLE);
        activity.editText.requestFocus();
        KeyboardUtil.showKeyboard(activity.getApplicationContext(), activity.editText);
    }
}
