/*
 * Static home-screen animation helpers that compute the same direction-based offsets, durations
 * and rotations as HomeAnimationHelper, but chain their follow-up legs through
 * OffsetAnimationListener and SlideAnimationListener. Translation offsets are fractions of the
 * view's own size. translateWithMargin and resetMargin shift rightMargin and bottomMargin so the
 * layout position matches what the animation shows. Its duration constants are also read by
 * BounceEndListener and ReturnAnimationListener.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class HomeAnimationHelperLegacy {
    /**
     * Milliseconds; also read by BounceEndListener for its 100 ms leg.
     */
    public static final int FLOAT_DURATION_SHORT = 100;

    /**
     * Also read by ReturnAnimationListener for its 200 ms return leg.
     */
    public static final int FLOAT_DURATION_MEDIUM = 200;

    public static final int FLOAT_DURATION_LONG = 300;

    private static final float SCALE_FACTOR = 2.0f;

    private static final float ALPHA_FACTOR = 0.3f;

    private static final float START_ANGLE = 0;

    private static final float END_ANGLE = -135;

    public static void translateOut(View v, double angle, float landRatio) {

        // Turns degrees into radians; for angle 0 and landRatio 1, offsetX is 0 and offsetY is -2,
        // so the view moves two heights up, and the deltas are 0 and -0.3.
        double rad = SCALE_FACTOR * angle * Math.PI / 360;
        float offsetX = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * landRatio;
        float offsetXDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * landRatio;

        float offsetY = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * landRatio;
        float offsetYDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * landRatio;

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, START_ANGLE,
                Animation.RELATIVE_TO_SELF, offsetX,
                Animation.RELATIVE_TO_SELF, START_ANGLE,
                Animation.RELATIVE_TO_SELF, offsetY
        );
        anim.setDuration(FLOAT_DURATION_MEDIUM);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setFillAfter(true);

        // OffsetAnimationListener gets the reached end point and the 0.3-size deltas to continue
        // from there.
        anim.setAnimationListener(new OffsetAnimationListener(offsetX, offsetXDelta, offsetY, offsetYDelta, v));
        v.startAnimation(anim);
    }

    public static void translateWithMargin(View v, double angle, float landRatio, int return2OriPos) {
        double rad = SCALE_FACTOR * angle * Math.PI / 360;
        float offsetXDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * landRatio;
        float offsetYDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * landRatio;
        float offsetX = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * landRatio;
        float offsetY = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * landRatio;


        // Starts at offset minus delta, -1.7 heights in the angle 0 example, and pushes on to -2;
        // SlideAnimationListener carries return2OriPos on.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, offsetX - offsetXDelta,
                Animation.RELATIVE_TO_SELF, offsetX,
                Animation.RELATIVE_TO_SELF, offsetY - offsetYDelta,
                Animation.RELATIVE_TO_SELF, offsetY
        );

        // Only the sign of return2OriPos counts here: positive gives 100 ms, zero or negative
        // jumps at once.
        if (return2OriPos > 0) {
            anim.setDuration(FLOAT_DURATION_SHORT);
        } else {
            anim.setDuration(0);
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setFillAfter(true);

        anim.setAnimationListener(new SlideAnimationListener(offsetX, offsetY, return2OriPos, v));

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Adds offset minus delta sizes, -1.7 heights to bottomMargin in the example. The layout
        // therefore moves by the same amount the animation's start is displaced, and the drawn
        // position does not jump; the int cast drops the fraction.
        param.rightMargin += (int) ((offsetX - offsetXDelta) * v.getMeasuredWidth());
        param.bottomMargin += (int) ((offsetY - offsetYDelta) * v.getMeasuredHeight());

        v.setLayoutParams(param);
        v.startAnimation(anim);
    }

    /**
     * Makes the same margin change without animating and clears the current animation, so the view
     * lands at once where translateWithMargin would begin.
     */
    public static void resetMargin(View v, double angle, float landRatio) {
        double rad = SCALE_FACTOR * angle * Math.PI / 360;
        float offsetXDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * landRatio;
        float offsetYDelta = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * landRatio;
        float offsetX = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * landRatio;
        float offsetY = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * landRatio;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
        param.rightMargin += (int) ((offsetX - offsetXDelta) * v.getMeasuredWidth());
        param.bottomMargin += (int) ((offsetY - offsetYDelta) * v.getMeasuredHeight());

        v.setLayoutParams(param);
        v.clearAnimation();
    }

    /**
     * Reverse picks the direction: false turns 0 to -135 degrees with deceleration, true turns
     * back with acceleration; fill-after holds the last angle. Duration is in milliseconds.
     */
    public static void rotate(View v, boolean Reverse, int Duration) {
        if (!Reverse) {
            RotateAnimation anim = new RotateAnimation(START_ANGLE, END_ANGLE,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(Duration);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(true);

            v.startAnimation(anim);
        } else {
            RotateAnimation anim = new RotateAnimation(END_ANGLE, START_ANGLE,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(Duration);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setFillAfter(true);

            v.startAnimation(anim);
        }
    }

    /**
     * AnimationSet(true) shares one interpolator, so the fade from opaque and the threefold growth
     * about the center finish together after 300 ms.
     */
    public static void fadeAndScale(View v) {
        AlphaAnimation aniFade = new AlphaAnimation(1, 0);
        aniFade.setDuration(FLOAT_DURATION_LONG);
        aniFade.setFillBefore(true);

        ScaleAnimation aniScale = new ScaleAnimation(1, 3, 1, 3,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        aniScale.setDuration(FLOAT_DURATION_LONG);
        aniScale.setFillBefore(true);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(aniFade);
        animSet.addAnimation(aniScale);
        v.startAnimation(animSet);
    }

}
