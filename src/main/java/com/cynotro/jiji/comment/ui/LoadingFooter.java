package com.cynotro.jiji.comment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cynotro.jiji.R;

/**
 * Footer row of the comment list shown while a page of comments is loading: a spinner and a hint.
 */
public class LoadingFooter extends FrameLayout {

    public LoadingFooter(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.comment_loading_footer, this);
    }
}
