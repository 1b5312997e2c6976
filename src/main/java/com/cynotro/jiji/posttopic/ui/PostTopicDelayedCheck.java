/*
 * Deferred step of the share button: an empty subject opens the contact picker, and any other
 * subject opens the attach dialog.
 */
package com.cynotro.jiji.posttopic.ui;

import android.text.TextUtils;

class PostTopicDelayedCheck implements Runnable {

    final PostTopicShareClickListener owner;

    PostTopicDelayedCheck(PostTopicShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(owner.activity.subjectText.getText().toString())){
            owner.activity.showContactPicker();
        } else {
            owner.activity.showAttachDialog();
        }
    }
}
