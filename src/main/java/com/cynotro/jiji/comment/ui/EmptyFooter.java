package com.cynotro.jiji.comment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cynotro.jiji.R;

/**
 * Footer row of the comment list shown when a topic has no comments yet.
 */
public class EmptyFooter extends FrameLayout {

    public EmptyFooter(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.comment_empty_footer, this);
    }
}
