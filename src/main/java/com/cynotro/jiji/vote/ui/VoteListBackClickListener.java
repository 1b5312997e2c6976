/*
 * Closes the vote list screen on click by calling the activity's exit.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

class VoteListBackClickListener implements View.OnClickListener {
    final VoteListActivity activity;
    VoteListBackClickListener(VoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exit();
    }
}
