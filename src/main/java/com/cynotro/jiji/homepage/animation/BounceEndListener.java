/*
 * Runs the bounce-back leg of HomeAnimationHelper.translateOut: when the outward move ends, it
 * starts a short reverse move and hands itself to MarginAdjustListener, which reads these same
 * fields.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class BounceEndListener implements Animation.AnimationListener {

    final float startX;
    final float deltaX;
    final float startY;
    final float deltaY;
    final View target;

    BounceEndListener(float startX, float deltaX, float startY, float deltaY, View target)
    {
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Moves back by deltaX and deltaY from where the first leg stopped; for angle 90 and
        // offset 1, startX is -2 and deltaX is -0.3, so the view goes from -2 to -1.7 widths over
        // 100 ms.
        TranslateAnimation anim2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, startX - deltaX,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, startY - deltaY
        );
        anim2.setDuration(HomeAnimationHelperLegacy.FLOAT_DURATION_SHORT);
        anim2.setInterpolator(new AccelerateInterpolator());
        anim2.setFillAfter(true);
        anim2.setAnimationListener(new MarginAdjustListener(this));

        target.startAnimation(anim2);
    }
}
