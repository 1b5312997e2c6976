/*
 * Tapping the tips bar resends only when the bar is marked resendable, which failure types 2 and 5
 * set.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;

class TipsBarClickListener implements View.OnClickListener {

    final PostTopicTipsBar tipsBar;

    TipsBarClickListener(PostTopicTipsBar tipsBar) {
        this.tipsBar = tipsBar;
    }

    @Override
    public void onClick(View v) {
        if (tipsBar.resendable) {
            tipsBar.resend();
        }
    }
}
