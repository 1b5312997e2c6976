/*
 * On a click, shows the soft keyboard for the activity's comment editor, using the app-wide
 * context from AppEnv rather than the activity.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.KeyboardUtil;

/**
 * 点击评论按钮
 */
class CopyClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    CopyClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 弹出软键盘
        KeyboardUtil.showKeyboard(AppEnv.getContext(), activity.commentEdit);
    }
}
