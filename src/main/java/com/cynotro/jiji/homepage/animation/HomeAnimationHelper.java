/*
 * Static helpers for home-screen view animations. translateOut and translateWithMargin move a view
 * along a direction given in degrees, in units of its own size, through chained legs. View
 * animations leave the layout in place, so the resting offset is written into rightMargin and
 * bottomMargin, and resetMargin undoes it without motion. rotate turns a view 135 degrees and
 * back; fadeAndScale plays a one-shot burst.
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

public class HomeAnimationHelper {

    public static final int FLOAT_DURATION_SHORT = 100;
    public static final int FLOAT_DURATION_MEDIUM = 200;
    public static final int FLOAT_DURATION_LONG = 300;

    /**
     * Distance of the full outward move, in multiples of the view's size.
     */
    private static final float SCALE_FACTOR = 2.0f;
    /**
     * Distance the view springs back after the outward move, so it rests at 2.0 minus 0.3, that is
     * 1.7 sizes out.
     */
    private static final float ALPHA_FACTOR = 0.3f;
    private static final float START_ANGLE = 0f;
    private static final float END_ANGLE = -135f;

    public static void translateOut(View view, double angle, float offset) {

        // The factor 2 over 360 turns degrees into radians; angle 0 points straight up (negative
        // Y) and 90 points left (negative X), since both offsets are negated.
        double rad = angle * SCALE_FACTOR * Math.PI / 360f;
        float startX = START_ANGLE;
        float endX = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * offset;
        float startY = START_ANGLE;
        float endY = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * offset;

        float startX2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * offset;
        float startY2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * offset;

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX,
                Animation.RELATIVE_TO_SELF, endX,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY
        );
        anim.setDuration(FLOAT_DURATION_MEDIUM);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setFillAfter(true);
        // BounceEndListener springs the view back to 1.7 sizes out and moves that offset into the
        // margins.
        anim.setAnimationListener(new BounceEndListener(endX, startX2, endY, startY2, view));
        view.startAnimation(anim);
    }

    public static void translateWithMargin(View view, double angle, float offset, int duration) {

        // Same geometry as translateOut; for angle 90 and offset 1 the start is -1.7 and the end
        // -2 widths, then ReturnAnimationListener brings the view back to 0.
        double rad = angle * SCALE_FACTOR * Math.PI / 360f;
        float startX2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * offset;
        float startY2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * offset;
        float endX2 = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * offset;
        float endY2 = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * offset;

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, endX2 - startX2,
                Animation.RELATIVE_TO_SELF, endX2,
                Animation.RELATIVE_TO_SELF, endY2 - startY2,
                Animation.RELATIVE_TO_SELF, endY2
        );
        // Any positive duration gives this leg 100 ms; zero or below makes it instant.
        if (duration > 0) {
            anim.setDuration(FLOAT_DURATION_SHORT);
        } else {
            anim.setDuration(0);
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setAnimationListener(new ReturnAnimationListener(endX2, endY2, duration, view));
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Adds -1.7 sizes in the example, which cancels the +1.7 left by an earlier translateOut
        // with the same angle and offset. The animation starts at -1.7, so the view holds its
        // screen spot while the layout returns home. The view must already be measured.
        param.rightMargin += (int) ((endX2 - startX2) * view.getMeasuredWidth());
        param.bottomMargin += (int) ((endY2 - startY2) * view.getMeasuredHeight());

        view.setLayoutParams(param);
        view.startAnimation(anim);
    }

    /**
     * Same margin correction as translateWithMargin, then drops any animation, snapping the view
     * home without motion.
     */
    public static void resetMargin(View view, double angle, float offset) {
        double rad = angle * SCALE_FACTOR * Math.PI / 360f;
        float startX2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.sin(rad)) * offset;
        float startY2 = START_ANGLE - (float) (ALPHA_FACTOR * Math.cos(rad)) * offset;
        float endX2 = START_ANGLE - (float) (SCALE_FACTOR * Math.sin(rad)) * offset;
        float endY2 = START_ANGLE - (float) (SCALE_FACTOR * Math.cos(rad)) * offset;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        param.rightMargin += (int) ((endX2 - startX2) * view.getMeasuredWidth());
        param.bottomMargin += (int) ((endY2 - startY2) * view.getMeasuredHeight());

        view.setLayoutParams(param);
        view.clearAnimation();
    }

    public static void rotate(View view, boolean reverse, int duration) {
        // Forward turns from 0 to -135 degrees about the center, slowing down; reverse turns back,
        // speeding up; fill-after keeps the end angle.
        if (!reverse) {
            RotateAnimation anim = new RotateAnimation(START_ANGLE, END_ANGLE,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(duration);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(true);

            view.startAnimation(anim);
        } else {
            RotateAnimation anim = new RotateAnimation(END_ANGLE, START_ANGLE,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setFillAfter(true);

            view.startAnimation(anim);
        }
    }

    public static void fadeAndScale(View view) {
        AlphaAnimation aniFade = new AlphaAnimation(1, 0);
        aniFade.setDuration(FLOAT_DURATION_LONG);
        aniFade.setFillBefore(true);

        ScaleAnimation aniScale = new ScaleAnimation(1, 3, 1, 3,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        aniScale.setDuration(FLOAT_DURATION_LONG);
        aniScale.setFillBefore(true);

        // Fade to 0 and scale to 3 play together over 300 ms; without fill-after the view looks
        // normal once they end.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(aniFade);
        animSet.addAnimation(aniScale);
        view.startAnimation(animSet);
    }

}
