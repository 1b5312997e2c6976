/*
 * Runnable wrapper that lets the post screen's image insert animation be posted and played later.
 */
package com.cynotro.jiji.posttopic.ui;

class PostTopicLayoutRunnable implements Runnable {

    final PostTopicActivityNew activity;

    PostTopicLayoutRunnable(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playImageInsertAnimation();
    }
};
