/*
 * Starts the server-side delete when the dialog's delete text is tapped.
 */
package com.cynotro.jiji.collect.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final CollectActionDialog owner;

    DeleteClickListener(CollectActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.deleteItem();
    }
}
