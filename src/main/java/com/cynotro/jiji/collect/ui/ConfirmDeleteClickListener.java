/*
 * Confirm button of the chat row's delete dialog. It closes the dialog first, then runs the local
 * deletion on the owning row.
 */
package com.cynotro.jiji.collect.ui;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final ChatCollectItemView owner;

    ConfirmDeleteClickListener(ChatCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.deleteItem();
    }
}
