/*
 * Runnable that switches the activity's postLayout to its blurred background, then calls
 * animateEditTextIn.
 */
package com.cynotro.jiji.vote.ui;

class PostVoteDelayTask implements Runnable {
    final PostVoteActivity activity;

    PostVoteDelayTask(PostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.postLayout.setBlurred(true);
        this.activity.animateEditTextIn();
    }

}
