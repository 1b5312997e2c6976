/*
 * On click, shows the labels' result view by calling showResult with true.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

class LabelMoreClickListener implements View.OnClickListener {
    final VoteItemLabels labels;

    LabelMoreClickListener(VoteItemLabels labels) {
        this.labels = labels;
    }

    @Override
    public void onClick(View view) {
        labels.showResult(true);
    }
}
