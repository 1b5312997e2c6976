/*
 * Touch listener that consumes every touch by returning true, so touches on the view it is
 * attached to go no further.
 */
package com.cynotro.jiji.discover.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final ContactListAdapter adapter;

    ListTouchListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
