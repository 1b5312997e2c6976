package com.cynotro.jiji.homepage.animation;

import android.view.animation.Animation;

/**
 * Ends the slide back: the view already rests at its layout position, so the held last frame is
 * dropped.
 */
final class SlideEndListener implements Animation.AnimationListener {

    final SlideAnimationListener owner;

    SlideEndListener(SlideAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
