package com.cynotro.jiji.topic.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynotro.common.util.TextUtil;
import com.cynotro.jiji.commonview.ToastUtil;

/**
 * 输入文字的长度限制
 */
class CommentLengthWatcher implements TextWatcher {
    final TopicDetailActivity activity;
    CommentLengthWatcher(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        int length = TextUtil.getDisplayWidth(content);
        // Width is measured by display width, but the cut is by char index: text past char 300 is
        // dropped. The delete fires this watcher again with the shorter text.
        if (length > 300) {
            ToastUtil.show(String.format("字数超过%s字", 300));
            editable.delete(300, content.length());
        }

        // Post stays disabled while the box is empty, including right after a successful post
        // clears it.
        if (editable.toString().isEmpty()) {
            activity.postButton.setEnabled(false);
        } else {
            activity.postButton.setEnabled(true);
        }
    }
}
