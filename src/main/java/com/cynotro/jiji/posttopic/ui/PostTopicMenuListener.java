/*
 * Handles the attach menu by matching the chosen label against string resources: cancel drops the
 * linked subject and contact and restores input, and new opens the contact picker.
 */
package com.cynotro.jiji.posttopic.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.OperaMenuDialog;
import com.cynotro.jiji.image.ResourceUtil;

class PostTopicMenuListener implements OperaMenuDialog.ItemSelectedListener {

    final PostTopicActivityNew activity;

    PostTopicMenuListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String value) {
        if (value.equals(ResourceUtil.getString2(R.string.public_topic_attach_cancel))) {
            // Text and contactInfo are cleared before bindContact, so the view is rebound with no
            // contact; labels that match neither string do nothing.
            activity.subjectText.setText("");
            activity.contactInfo = null;
            activity.bindContact();

            activity.delayShowInput();
        } else if (value.equals(ResourceUtil.getString2(R.string.public_topic_attach_new))) {
            activity.showContactPicker();
        }
    }
}
