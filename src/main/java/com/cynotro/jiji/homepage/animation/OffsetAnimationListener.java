/*
 * Chains a second slide onto a finished animation. When the animation it listens to ends, it
 * starts a short, accelerating TranslateAnimation from startX to startX - deltaX and from startY
 * to startY - deltaY, measured in fractions of the view's own size. Fill-after holds the end
 * position until MarginAdjustListener2, which is given this listener, turns it into margins.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class OffsetAnimationListener implements Animation.AnimationListener {

    final float startX, deltaX;
    final float startY, deltaY;
    final View view;

    OffsetAnimationListener(float startX, float deltaX, float startY, float deltaY, View view) {
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With startX 0 and deltaX 0.75, the view moves left by three quarters of its own width.
        Animation tranAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, startX - deltaX,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, startY - deltaY);
        tranAnim.setDuration(HomeAnimationHelperLegacy.FLOAT_DURATION_SHORT);
        tranAnim.setInterpolator(new AccelerateInterpolator());
        tranAnim.setFillAfter(true);
        tranAnim.setAnimationListener(new MarginAdjustListener2(this));
        view.startAnimation(tranAnim);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
