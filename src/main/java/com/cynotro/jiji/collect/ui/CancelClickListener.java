/*
 * Cancel button of the delete confirmation built in ChatCollectItemView. It only closes the dialog
 * and leaves the conversation and the row untouched.
 */
package com.cynotro.jiji.collect.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ChatCollectItemView owner;

    CancelClickListener(ChatCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
