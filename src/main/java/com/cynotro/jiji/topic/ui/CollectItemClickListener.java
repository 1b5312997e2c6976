/*
 * Forwards a click on a collect item view to that view's listener, passing the view's current
 * item; when no listener is set, the click does nothing.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class CollectItemClickListener implements View.OnClickListener {
    final CollectItemView view;

    CollectItemClickListener(CollectItemView v) {
        this.view = v;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onItemClick(view.item);
        }
    }

}
