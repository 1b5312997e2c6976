/*
 * Wraps an item click listener so the CollectDialog closes first, and then the wrapped listener
 * gets the same adapter, view, position and id.
 */
package com.cynotro.jiji.commonview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class DismissingItemClickListener implements OnItemClickListener {

    final CollectDialog              dialog;
    final OnItemClickListener listener;

    DismissingItemClickListener(CollectDialog dialog, OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // Dismissal comes before delegation, so the wrapped listener always runs with the dialog
        // already closed.
        dialog.dismiss();
        listener.onItemClick(adapter, view, position, id);
    }
}
