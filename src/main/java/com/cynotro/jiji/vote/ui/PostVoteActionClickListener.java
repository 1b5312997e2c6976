package com.cynotro.jiji.vote.ui;

import android.view.View;

class PostVoteActionClickListener implements View.OnClickListener {
    final PostVoteActivity activity;
    PostVoteActionClickListener (PostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Runs animateIntoEditMode on every click, whatever the current mode.
        activity.animateIntoEditMode();
    }
}
