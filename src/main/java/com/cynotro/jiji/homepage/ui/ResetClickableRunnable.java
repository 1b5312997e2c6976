/*
 * Posted by WriteTopicClickListener after CLICK_DELAY; reopens the tap lock so the next icon tap
 * toggles again.
 */
package com.cynotro.jiji.homepage.ui;

class ResetClickableRunnable implements Runnable {

    final WriteTopicClickListener clickListener;

    ResetClickableRunnable(WriteTopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.topicBtnView.clickable = true;
    }

}
