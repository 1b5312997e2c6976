/*
 * Collapses the expanded post-topic button. It marks the view as collapsed and not clickable and
 * starts the margin, fade-and-scale and rotate animations. It then schedules
 * PublicTopicBtnHideTask for the end of the animation, and that task finishes the collapse and
 * restores clickability.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.homepage.animation.HomeAnimationHelperLegacy;
import com.cynotro.jiji.statistics.EventTracker;

// 收起
class PublicTopicBtnClickListener implements View.OnClickListener {

    final PublicTopicBtnView topicBtnView;        // 父结构体，用于访问内部变量

    PublicTopicBtnClickListener(PublicTopicBtnView topicBtnView) {
        this.topicBtnView = topicBtnView;
    }

    public void onClick(View view){
        // The clickable flag stays false until PublicTopicBtnHideTask resets it after the delay.
        topicBtnView.expanded = false;
        topicBtnView.clickable = false;
        // Moves the vote text back using EXPAND_OFFSET; the hide task later resets normalText with
        // COLLAPSE_OFFSET.
        HomeAnimationHelperLegacy.resetMargin(topicBtnView.voteText, PublicTopicBtnView.EXPAND_OFFSET, 1.0f);
        HomeAnimationHelperLegacy.fadeAndScale(topicBtnView.normalText);
        HomeAnimationHelperLegacy.rotate(topicBtnView.writeIcon, true, PublicTopicBtnView.ANIM_DURATION);
        // The delay matches the duration passed to rotate.
        topicBtnView.handler.postDelayed(new PublicTopicBtnHideTask(PublicTopicBtnClickListener.this), PublicTopicBtnView.ANIM_DURATION);
        // 统计：发Topic按钮点击量
        EventTracker.trackHomepageClick(5);
    }
}
