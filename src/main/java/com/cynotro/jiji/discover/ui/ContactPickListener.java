/*
 * Bridges the contact picker to SubjectDetailFragment. Cancelling only hides the picker. Choosing
 * a contact hides it, opens PostTopicActivityNew with the fragment's subject and the chosen Draft,
 * then records a join-subject click event. Both paths read the fragment's fields, so subjectInfo
 * must be set before a selection arrives.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.common.util.Md5Util;
import com.cynotro.jiji.model.Draft;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;

class ContactPickListener implements ContactSelectView.ContactSelectListener {

    final SubjectDetailFragment fragment;

    ContactPickListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        this.fragment.hideContactPicker();
    }

    @Override
    public void onContactSelected(Draft contact) {
        this.fragment.hideContactPicker();
        PostTopicActivityNew.start(this.fragment.getActivity(), null, this.fragment.subjectInfo.subjectID, this.fragment.subjectInfo.subjectTitle, contact, this.fragment.subjectInfo.attachBgTemplate);
        // The event receives an MD5 digest of the contact's text from Md5Util, not the text
        // itself.
        EventTracker.trackJoinSubjectClick(UserSessionManager.getInstance().getUserId(),
                this.fragment.subjectInfo.subjectID, this.fragment.subjectInfo.subjectTitle, 0, Md5Util.md5(contact.text));
    }
}
