/*
 * Reacts to taps on comment rows. A tap fills the editor with a reply marker for that comment's
 * floor and opens the keyboard. A long press opens the comment action dialog, and only for
 * signed-in users.
 */
package com.cynotro.jiji.topic.ui;

import android.text.Editable;
import android.text.Selection;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.comment.ui.CommentActionDialog;
import com.cynotro.jiji.comment.ui.OnCommentActionListener;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.image.ResourceUtil;

/**
 * 点击评论列表条目
 */
class ReplyTargetListener implements OnCommentActionListener {
    final TopicDetailActivity activity;
    ReplyTargetListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int floor, CommentItem comment) {
        // 标记位置
        String text = String.format(
                ResourceUtil.getString2(R.string.topic_detail_comment_to),
                floor);
        // setText replaces any draft already typed with the floor marker.
        activity.commentEdit.setText(text);
        Editable editable = activity.commentEdit.getText();
        int textLength = editable.length();
        // Moving the cursor to the end lets the user type right after the marker.
        Selection.setSelection(editable, textLength);

        KeyboardUtil.showKeyboard(activity, activity.commentEdit);
    }

    @Override
    public void onItemLongClick(int floor, CommentItem comment) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            new CommentActionDialog(activity, activity.isOwner, activity.topicInfo, comment).show();
        }
    }
}
