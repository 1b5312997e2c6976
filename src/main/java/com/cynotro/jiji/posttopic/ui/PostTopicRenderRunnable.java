/*
 * Runnable that recomputes the editor's minimum height when it runs, so the adjustment can be
 * queued.
 */
package com.cynotro.jiji.posttopic.ui;

class PostTopicRenderRunnable implements Runnable {

    final PostTopicActivityNew activity;

    PostTopicRenderRunnable(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adjustEditMinHeight();
    }
}
