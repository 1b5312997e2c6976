/*
 * Plays a short entrance animation on a view: it slides into place from slightly left and one full
 * height below while fading in, with both motions following one cosine ease curve.
 */
package com.cynotro.jiji.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    public static final void playChatEnterAnimation(View target) {
        if (target != null) {
            // Clearing first cancels any animation still running, so a repeated call restarts from
            // the start offsets.
            target.clearAnimation();

            // Offsets are fractions of the view's own size: X starts at -0.2 of its width and Y
            // one full height below, and both end at 0.
            Animation translateA = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, -0.2f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            translateA.setDuration(300);
            translateA.setFillAfter(true);

            Animation alphaA = new AlphaAnimation(0f, 1f);
            alphaA.setDuration(300);
            alphaA.setFillAfter(true);

            // Passing true makes the set's cosine interpolator drive both child animations.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new CosineInterpolator());
            animationSet.addAnimation(translateA);
            animationSet.addAnimation(alphaA);

            target.startAnimation(animationSet);
        }
    }
}
