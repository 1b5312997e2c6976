/*
 * On a click, loads the rotation animation with the application context, attaches a
 * SwitchAnimationListener built from this listener, and plays it on the owning view's switch
 * image.
 */
package com.cynotro.jiji.operation.answer.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;

class SwitchClickListener implements View.OnClickListener
{
    final OperationAnswerView owner;


    SwitchClickListener(OperationAnswerView container)
    {
        owner = container;
    }


    @Override
    public void onClick(View v)
    {
        Context context = AppEnv.getContext();

        // 旋转动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotation);
        // A new animation and a new listener are made for every click.
        animation.setAnimationListener(new SwitchAnimationListener(this));

        owner.switchImage.startAnimation(animation);
    }
}
