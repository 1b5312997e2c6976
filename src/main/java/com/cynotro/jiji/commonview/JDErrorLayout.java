package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cynotro.jiji.R;

/**
 * Load-failed view; a tap anywhere on it asks the listener to retry.
 */
public class JDErrorLayout extends LinearLayout {

    public interface ErrorLayoutListener {
        void onRetry();
    }

    ErrorLayoutListener errorClickListener;

    public JDErrorLayout(Context context) {
        this(context, null);
    }

    public JDErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.jd_error_layout, this);
        setOrientation(VERTICAL);
        setOnClickListener(new ErrorLayoutClickListener(this));
    }
}
