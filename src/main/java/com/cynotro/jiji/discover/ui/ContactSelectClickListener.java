/*
 * Click handler on the contact selector's root view that reports any click reaching it to the
 * owner as a cancel.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

class ContactSelectClickListener implements View.OnClickListener {
    final ContactSelectView owner;

    ContactSelectClickListener(ContactSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.notifyCancel();
    }
}
