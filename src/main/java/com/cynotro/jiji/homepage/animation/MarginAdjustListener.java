/*
 * Finishes the bounce sequence started by HomeAnimationHelper.translateOut. Once
 * BounceEndListener's leg ends, it drops the animation and moves the view's rest offset into its
 * RelativeLayout margins. It logs sizes and margins before and after under the "test" tag.
 */
package com.cynotro.jiji.homepage.animation;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;

class MarginAdjustListener implements Animation.AnimationListener {

    final BounceEndListener owner;

    MarginAdjustListener(BounceEndListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first removes the filled-after offset, so the view is not displaced twice once
        // the margins change.
        owner.target.clearAnimation();

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) owner.target.getLayoutParams();

        AppLogger.debug("test", "view width/measureWidth:" + owner.target.getWidth() + "|" + owner.target.getMeasuredWidth());
        AppLogger.debug("test", "view height/measureHeight:" + owner.target.getHeight() + "|" + owner.target.getMeasuredHeight());

        AppLogger.debug("test", "x:" + (owner.deltaX - owner.startX));
        AppLogger.debug("test", "Y:" + (owner.deltaY - owner.startY));

        AppLogger.debug("test", "param rightMargin:" + param.rightMargin);
        AppLogger.debug("test", "param bottomMargin:" + param.bottomMargin);

        // deltaX minus startX is the negated rest offset: -0.3 minus -2 gives 1.7, so a 100 px
        // wide view resting at -1.7 widths gains 170 px of right margin.
        param.rightMargin += (int) ((owner.deltaX - owner.startX) * owner.target.getMeasuredWidth());
        param.bottomMargin += (int) ((owner.deltaY - owner.startY) * owner.target.getMeasuredHeight());

        AppLogger.debug("test", "param rightMargin:" + param.rightMargin);
        AppLogger.debug("test", "param bottomMargin:" + param.bottomMargin);

        owner.target.setLayoutParams(param);
    }
}
