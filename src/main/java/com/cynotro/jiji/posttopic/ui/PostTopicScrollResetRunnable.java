/*
 * Runnable that scrolls the post screen's scroll view back to the top when it runs.
 */
package com.cynotro.jiji.posttopic.ui;

class PostTopicScrollResetRunnable implements Runnable {

    final PostTopicActivityNew activity;

    PostTopicScrollResetRunnable(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.setScrollY(0);
    }
}
