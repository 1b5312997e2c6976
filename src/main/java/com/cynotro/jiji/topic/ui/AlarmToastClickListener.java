/*
 * Shows the same fixed toast string on every click, whichever view was clicked and whatever state
 * the owner is in.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;

class AlarmToastClickListener implements View.OnClickListener {
    final TopicItemView owner;

    AlarmToastClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.show(R.string.topic_attach_alarm_toast);
    }
}
