/*
 * Click handler bound to one adapter row that passes the clicked view and that row's fixed
 * position to the adapter's ItemClickListener.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class HeaderItemClickListener implements View.OnClickListener {
    final DiscoverListAdapter adapter;
    final int position;

    HeaderItemClickListener(DiscoverListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position);
    }
}
