/*
 * Click listener that closes the SubjectDetailActivity page through closePage, whatever view was
 * clicked.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class SubjectDetailClickListener implements View.OnClickListener {

    final SubjectDetailActivity activity;

    SubjectDetailClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.closePage();
    }
}
