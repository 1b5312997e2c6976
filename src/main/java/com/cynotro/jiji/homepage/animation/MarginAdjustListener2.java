/*
 * Finishes an offset animation by moving the view through its layout margins: when the translate
 * started by OffsetAnimationListener ends, it drops the held transform and shifts the view's
 * RelativeLayout right and bottom margins instead. It reads the offsets and the view from that
 * parent listener.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;

class MarginAdjustListener2 implements Animation.AnimationListener {

    final OffsetAnimationListener parent;

    MarginAdjustListener2(OffsetAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first removes the fill-after translation, so the view is not moved twice, once
        // by the transform and once by the new margins.
        parent.view.clearAnimation();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.view.getLayoutParams();

        AppLogger.debug("test", "view width/measureWidth:" + parent.view.getWidth() + "|" + parent.view.getMeasuredWidth());
        AppLogger.debug("test", "view height/measureHeight:" + parent.view.getHeight() + "|" + parent.view.getMeasuredHeight());
        AppLogger.debug("test", "x:" + (parent.deltaX - parent.startX));
        AppLogger.debug("test", "Y:" + (parent.deltaY - parent.startY));
        AppLogger.debug("test", "param rightMargin:" + params.rightMargin);
        AppLogger.debug("test", "param bottomMargin:" + params.bottomMargin);

        // move the margins by the relative offset scaled to the view's measured size
        int rightMargin = (int) ((parent.deltaX - parent.startX) * parent.view.getMeasuredWidth()) + params.rightMargin;
        int bottomMargin = (int) ((parent.deltaY - parent.startY) * parent.view.getMeasuredHeight()) + params.bottomMargin;
        // For example, startX 0, deltaX 0.75 and a measured width of 200 add (int)(0.75 × 200) =
        // 150 to rightMargin. The cast truncates toward zero after the multiply.
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;

        AppLogger.debug("test", "param rightMargin:" + params.rightMargin);
        AppLogger.debug("test", "param bottomMargin:" + params.bottomMargin);

        parent.view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
