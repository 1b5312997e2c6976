/*
 * Connects the post-topic button's two choices to screens: the vote option opens the photo picker
 * and the topic option starts the post-topic activity.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.jiji.homepage.animation.PhotoPickerDialog;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;

/**
 * onTopicOptionChosen is called from PublicTopicBtnHideTask after the 300 ms collapse delay.
 */
class PublicTopicBtnListener implements PublicTopicBtnView.Listener {

    final MainActivity activity;

    PublicTopicBtnListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onVoteOptionChosen() {
        // 跳转到拍照页面
		PhotoPickerDialog.showPhotoPicker(activity);
    }

    @Override
    public void onTopicOptionChosen() {
		PostTopicActivityNew.start(activity);
    }

}
