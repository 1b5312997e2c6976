/*
 * Key listener that turns a Back key press on the contact list into a cancel notice on its
 * ContactSelectView.
 */
package com.cynotro.jiji.discover.ui;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final ContactSelectView owner;

    BackKeyListener(ContactSelectView owner) {
        this.owner = owner;
        return;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down half of Back is consumed; its key-up and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.owner.notifyCancel();
            handled = true;
        }
        return handled;
    }
}
