package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotro.jiji.R;

/**
 * State overlay laid over a screen's content: loading, empty or error. The overlay hides itself
 * once no state is shown, so the content below gets the touches again.
 */
public class JDCommonLayout extends FrameLayout {

    private View loadingView;
    private View emptyView;
    private JDErrorLayout errorView;
    private int mode;

    public JDCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.jd_common_layout, this);
        loadingView = findViewById(R.id.common_loading_view);
        emptyView = findViewById(R.id.common_empty_view);
        errorView = (JDErrorLayout) findViewById(R.id.common_error_view);
        // Touches on a shown state must not reach the content below.
        setClickable(true);
    }

    public void setErrorListener(JDErrorLayout.ErrorLayoutListener listener) {
        errorView.errorClickListener = listener;
    }

    /**
     * Kept for the caller's use; the states show the same way in every mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStateVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void showLoading() {
        showOnly(loadingView);
    }

    public void hideLoading() {
        hide(loadingView);
    }

    public void showEmpty() {
        showOnly(emptyView);
    }

    public void hideEmpty() {
        hide(emptyView);
    }

    public void showError() {
        showOnly(errorView);
    }

    public void hideError() {
        hide(errorView);
    }

    /**
     * Hides every state and the overlay itself.
     */
    public void showContent() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void showOnly(View state) {
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    private void hide(View state) {
        state.setVisibility(GONE);
        if (loadingView.getVisibility() != VISIBLE && emptyView.getVisibility() != VISIBLE
                && errorView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }
}
