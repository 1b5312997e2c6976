/*
 * Contact picker callbacks: both cancel and a selection close the picker and restore input.
 */
package com.cynotro.jiji.posttopic.ui;

import com.cynotro.jiji.discover.ui.ContactSelectView;
import com.cynotro.jiji.model.Draft;

class PostTopicPickerListener implements ContactSelectView.ContactSelectListener {

    final PostTopicActivityNew activity;

    PostTopicPickerListener(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.hideContactPicker();
        activity.delayShowInput();
    }

    @Override
    public void onContactSelected(Draft contact) {
        activity.hideContactPicker();
        activity.delayShowInput();

        // The contact's title fills the subject and contactInfo is set before bindContact, so the
        // binding uses the contact just picked.
        activity.subjectText.setText(contact.title);
        activity.contactInfo = contact;
        activity.bindContact();
    }
}
