/*
 * Forwards title clicks to the layout's clickListener, which is read at click time, so a listener
 * set later still applies; with none set, clicks do nothing.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

class LayoutClickListener implements View.OnClickListener {
    final VotePostLayout layout;

    LayoutClickListener(VotePostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.clickListener != null) {
            this.layout.clickListener.onClick(v);
        }
    }

}
