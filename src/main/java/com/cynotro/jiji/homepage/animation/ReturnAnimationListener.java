/*
 * Runs the return leg of HomeAnimationHelper.translateWithMargin. When the push-out ends, it
 * slides the view from the reached offset back to its layout position, then hands itself to
 * ReturnEndListener.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ReturnAnimationListener implements Animation.AnimationListener {

    /**
     * Offsets in multiples of the view's own size, where the previous leg stopped.
     */
    final float startX;
    final float startY;
    final int duration;
    final View target;

    ReturnAnimationListener(float startX, float startY, int duration, View target)
    {
        this.startX = startX;
        this.startY = startY;
        this.duration = duration;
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
        // Ends at 0,0, the view's current layout position; for angle 90 and offset 1 it travels
        // from -2 widths back to 0, speeding up, and fill-after holds it there.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        // Only the sign of duration matters. Above zero takes 200 ms, otherwise the move is instant.
        if (duration > 0) {
            anim.setDuration(HomeAnimationHelperLegacy.FLOAT_DURATION_MEDIUM);
        } else {
            anim.setDuration(0);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setFillAfter(true);

        anim.setAnimationListener(new ReturnEndListener(this));

        target.startAnimation(anim);
    }
}
