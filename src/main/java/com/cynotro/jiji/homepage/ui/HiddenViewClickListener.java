/*
 * Forwards overlay taps to the write icon while the button is clickable, so a tap outside the
 * options collapses it through WriteTopicClickListener's login check and tap lock.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

class HiddenViewClickListener implements View.OnClickListener {

    final PublicTopicBtnView topicBtnView;

    HiddenViewClickListener(PublicTopicBtnView topicBtnView) {
        this.topicBtnView = topicBtnView;
    }

    @Override
    public void onClick(View view) {
        if (topicBtnView.clickable) {
            topicBtnView.writeIcon.performClick();
        }
    }
}
