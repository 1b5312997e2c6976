package com.cynotro.jiji.topic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 下拉提示动画结束后隐藏提示文字
 */
public class DropMessageAnimationListener implements Animation.AnimationListener {

    final View messageView;

    public DropMessageAnimationListener(View messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The message was made visible before the animation started; it goes away again here.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        messageView.setVisibility(View.GONE);
    }

}
