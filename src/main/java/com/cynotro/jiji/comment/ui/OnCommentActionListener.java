/*
 * Callback for row taps and long presses, given the floor counted from 1 and the comment.
 */
package com.cynotro.jiji.comment.ui;

import com.cynotro.jiji.model.CommentItem;

public interface OnCommentActionListener {

    void onItemClick(int floor, CommentItem item);

    void onItemLongClick(int floor, CommentItem item);
}
