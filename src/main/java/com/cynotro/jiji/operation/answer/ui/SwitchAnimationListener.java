package com.cynotro.jiji.operation.answer.ui;

import android.view.animation.Animation;

/**
 * Shows the next answer once the switch icon has finished its turn.
 */
class SwitchAnimationListener implements Animation.AnimationListener
{
    final SwitchClickListener owner;


    SwitchAnimationListener(SwitchClickListener owner)
    {
        this.owner = owner;
    }


    @Override
    public void onAnimationStart(Animation animation)
    {
    }


    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.owner.showNext();
    }


    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
