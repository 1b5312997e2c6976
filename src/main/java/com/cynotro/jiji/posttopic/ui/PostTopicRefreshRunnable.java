/*
 * Runnable that shows the post screen's text input when it runs, so that step can be posted.
 */
package com.cynotro.jiji.posttopic.ui;

class PostTopicRefreshRunnable implements Runnable {

    final PostTopicActivityNew activity;

    PostTopicRefreshRunnable(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInput();
    }
}
