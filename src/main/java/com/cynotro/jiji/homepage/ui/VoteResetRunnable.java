package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.homepage.animation.HomeAnimationHelperLegacy;

/**
 * Completes the vote-tap collapse after 300 ms. It hides the overlay, resets the vote text margin
 * by 75, unlocks taps, and then reports onVoteOptionChosen.
 */
class VoteResetRunnable implements Runnable {
    final VoteTextClickListener listener;

    VoteResetRunnable(VoteTextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.topicBtnView.hiddenView.setVisibility(View.GONE);
        HomeAnimationHelperLegacy.resetMargin(listener.topicBtnView.voteText, PublicTopicBtnView.EXPAND_OFFSET, 1);
        listener.topicBtnView.clickable = true;
        if (listener.topicBtnView.listener != null) {
            listener.topicBtnView.listener.onVoteOptionChosen();
        }
    }
}
