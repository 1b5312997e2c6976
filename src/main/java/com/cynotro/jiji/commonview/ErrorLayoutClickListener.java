/*
 * Forwards a click to the layout's errorClickListener as onRetry. The field is read at click time,
 * so it can be set later; while it is null the click does nothing.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class ErrorLayoutClickListener implements View.OnClickListener {

    final JDErrorLayout layout;

    ErrorLayoutClickListener(JDErrorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.errorClickListener != null) {
            layout.errorClickListener.onRetry();
        }
    }
}
