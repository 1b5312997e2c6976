/*
 * Closes the post screen on click by calling the activity's dismiss.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

class PostVoteClickListener implements View.OnClickListener {
    final PostVoteActivity activity;
    PostVoteClickListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.dismiss();
    }
}
