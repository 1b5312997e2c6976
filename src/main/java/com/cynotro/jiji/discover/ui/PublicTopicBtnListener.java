/*
 * Handles the two choices of the publish button on SubjectDetailActivity. The vote option opens
 * the photo picker dialog on the activity, and the topic option starts PostTopicActivityNew with
 * the activity's subject id and title, so activity.subject must be set.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.jiji.homepage.animation.PhotoPickerDialog;
import com.cynotro.jiji.homepage.ui.PublicTopicBtnView;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;

class PublicTopicBtnListener implements PublicTopicBtnView.Listener {

    final SubjectDetailActivity activity;

    PublicTopicBtnListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoteOptionChosen() {
        PhotoPickerDialog.showPhotoPicker(this.activity);
    }

    @Override
    public void onTopicOptionChosen() {
        PostTopicActivityNew.start(this.activity, this.activity.subject.subjectID, this.activity.subject.subjectTitle);
    }
}
