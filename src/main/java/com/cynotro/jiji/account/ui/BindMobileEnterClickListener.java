package com.cynotro.jiji.account.ui;

import android.view.View;

import com.cynotro.jiji.BaseActivity;

class BindMobileEnterClickListener implements View.OnClickListener {

    final BindMobileEnterItemView itemView;

    BindMobileEnterClickListener(BindMobileEnterItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // Starts the bind screen from the top activity, not from the view's own context.
        OpenBindMobileActivity.start(BaseActivity.getTopActivity());
    }
}
