package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.homepage.animation.HomeAnimationHelperLegacy;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

class VoteTextClickListener implements View.OnClickListener {

    final PublicTopicBtnView topicBtnView;

    VoteTextClickListener(PublicTopicBtnView topicBtnView) {
        this.topicBtnView = topicBtnView;
    }

    @Override
    public void onClick(View v) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginRequiredDialog.showLoginRequiredDialog();
        } else if (topicBtnView.expanded) {
            // Marks the button collapsed without animateExpand, so the vote text fades and scales
            // instead of sliding back, and a second tap is ignored. Taps on the icon stay locked
            // until VoteResetRunnable runs 300 ms later.
            topicBtnView.expanded = false;
            topicBtnView.clickable = false;

            HomeAnimationHelperLegacy.fadeAndScale(topicBtnView.voteText);

            HomeAnimationHelperLegacy.resetMargin(topicBtnView.normalText, PublicTopicBtnView.COLLAPSE_OFFSET, 1);
            HomeAnimationHelperLegacy.rotate(topicBtnView.writeIcon, true, PublicTopicBtnView.ANIM_DURATION);
            topicBtnView.handler.postDelayed(new VoteResetRunnable(this), PublicTopicBtnView.ANIM_DURATION);

            EventTracker.trackHomepageClick(6);
        }
    }

}
