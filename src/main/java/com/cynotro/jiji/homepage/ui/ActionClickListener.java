/*
 * Click handler for a popup menu entry: it opens the invite-sharing flow with the activity held by
 * the popup menu adapter.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.image.ShareUtil;

class ActionClickListener implements View.OnClickListener {

    final PopupMenuAdapter adapter;

    ActionClickListener(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v){
        ShareUtil.shareInvite2(adapter.activity);
    }
}
