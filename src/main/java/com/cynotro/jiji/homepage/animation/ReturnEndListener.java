package com.cynotro.jiji.homepage.animation;

import android.view.animation.Animation;

/**
 * Ends the return move: the target already rests at its layout position, so the held last frame
 * is dropped.
 */
final class ReturnEndListener implements Animation.AnimationListener {

    final ReturnAnimationListener owner;

    ReturnEndListener(ReturnAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.target.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
