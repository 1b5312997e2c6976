/*
 * In Show mode, enables the title bar's right button once at least two labels exist and disables
 * it at 0 or 1; in other modes it leaves the button untouched.
 */
package com.cynotro.jiji.vote.ui;

class PostLabelCountListener implements VotePostLabels.LabelCountListener {
    final PostVoteActivity activity;
    PostLabelCountListener(PostVoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLabelCountChanged(int count) {
        if (activity.mode == PostVoteActivity.PostMode.Show) {
            if (count >= 2) {
                activity.titleBar.setRightButtonEnabled(true);
            } else {
                activity.titleBar.setRightButtonEnabled(false);
            }
        }
    }
}
