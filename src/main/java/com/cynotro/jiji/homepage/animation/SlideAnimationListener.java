/*
 * Returns a view to its laid-out position after an earlier animation ends. It translates from
 * (startX, startY), in fractions of the view's own size, back to zero offset, then hands the end
 * to SlideEndListener. Only the sign of duration is read, and the length itself comes from
 * FLOAT_DURATION_MEDIUM.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideAnimationListener implements Animation.AnimationListener {
    final float startX, startY;
    final int duration;
    final View view;

    SlideAnimationListener(float startX, float startY, int duration, View view) {
        this.startX = startX;
        this.startY = startY;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With startX 0.5, the slide starts half the view's width to the right and ends at its
        // layout position.
        Animation tranAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, 0);
        // A positive duration value gives a 200 ms slide. Zero or a negative value jumps back at
        // once.
        if (duration > 0) {
            tranAnim.setDuration(HomeAnimationHelperLegacy.FLOAT_DURATION_MEDIUM);
        } else {
            tranAnim.setDuration(0);
        }
        tranAnim.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the view at the end offset once the slide finishes.
        tranAnim.setFillAfter(true);
        tranAnim.setAnimationListener(new SlideEndListener(this));
        view.startAnimation(tranAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
