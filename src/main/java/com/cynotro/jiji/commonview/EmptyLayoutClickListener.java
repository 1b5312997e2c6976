/*
 * Forwards a click to the layout's emptyClickListener as onRetry. The field is read at click time,
 * so it can be set later; while it is null the click does nothing.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class EmptyLayoutClickListener implements View.OnClickListener {

    final JDEmptyLayout layout;

    EmptyLayoutClickListener(JDEmptyLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.emptyClickListener != null) {
            layout.emptyClickListener.onRetry();
        }
    }
}
