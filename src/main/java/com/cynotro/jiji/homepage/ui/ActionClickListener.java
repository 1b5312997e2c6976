package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.image.ShareUtil;

/**
 * Opens the invite share from the adapter's activity.
 */
class ActionClickListener implements View.OnClickListener {

    final PopupMenuAdapter fragment;

    ActionClickListener(PopupMenuAdapter fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v){
        ShareUtil.shareInvite2(fragment.activity);
    }
}
