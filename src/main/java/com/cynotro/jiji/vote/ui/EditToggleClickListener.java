package com.cynotro.jiji.vote.ui;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {
    final PostVoteActivity activity;
    EditToggleClickListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // In Edit mode the click runs animateIntoShowMode. Any other mode submits.
        if (activity.mode == PostVoteActivity.PostMode.Edit) {
            activity.animateIntoShowMode();
        } else {
            activity.submit();
        }
    }
}
