/*
 * Delayed second half of the post-topic button collapse: it hides the expanded view, resets the
 * normal text margin, notifies the listener and re-enables clicks.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.homepage.animation.HomeAnimationHelperLegacy;

class PublicTopicBtnHideTask implements Runnable {

    final PublicTopicBtnClickListener parent;

    PublicTopicBtnHideTask(PublicTopicBtnClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.topicBtnView.hiddenView.setVisibility(View.GONE);
        HomeAnimationHelperLegacy.resetMargin(parent.topicBtnView.normalText, PublicTopicBtnView.COLLAPSE_OFFSET, 1.0f);
        // The listener is optional; a null one skips the callback.
        if (parent.topicBtnView.listener != null) {
            parent.topicBtnView.listener.onTopicOptionChosen();
        }

        // Restores the flag that PublicTopicBtnClickListener cleared, and only after the listener
        // callback has run.
        parent.topicBtnView.clickable = true;
    }
}
