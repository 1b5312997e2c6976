/*
 * Handles actions from the topic header in the comment list. Hiding the topic closes the screen, a
 * tap focuses the comment editor and shows the keyboard, and a praise change does nothing here.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.model.Topic;

/**
 * 评论列表头部的点击监听
 */
class TopicActionListener implements TopicItemListener {
    final TopicDetailActivity activity;
    TopicActionListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicHidden(Topic topic) {
        // A hidden topic closes this screen instead of rebinding it.
        activity.finish();
    }

    @Override
    public void onTopicStateChanged(Topic topic, boolean praised) {

    }

    @Override
    public void onTopicClicked(Topic topic) {
        activity.commentEdit.requestFocus();
        // 弹出软键盘
        KeyboardUtil.showKeyboard(activity, activity.commentEdit);
    }
}
