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
        // Width is measured by display width, and the cut keeps the longest head whose display
        // width is still 300. The delete fires this watcher again with the shorter text.
        if (length > 300) {
            ToastUtil.show(String.format("字数超过%s字", 300));
            int end = content.length();
            while (end > 0 && TextUtil.getDisplayWidth(content.substring(0, end)) > 300) {
                end--;
            }
            editable.delete(end, content.length());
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
