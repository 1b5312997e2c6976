package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cynotro.jiji.R;

/**
 * "Nothing here" view placed in layouts (the layout decides whether it starts hidden); a tap asks
 * the listener to load again.
 */
public class JDEmptyLayout extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    OnRetryListener emptyClickListener;

    public JDEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.jd_empty_layout, this);
        setOrientation(VERTICAL);
        setOnClickListener(new EmptyLayoutClickListener(this));
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.emptyClickListener = listener;
    }

    public void showEmptyView() {
        setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        setVisibility(GONE);
    }
}
