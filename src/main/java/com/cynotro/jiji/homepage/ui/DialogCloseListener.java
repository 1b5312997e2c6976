/*
 * Dialog button handler that closes the exit dialog and does nothing else.
 */
package com.cynotro.jiji.homepage.ui;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DialogCloseListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.exitDialog.dismiss();
        // Clears the field so the activity no longer points at a dismissed dialog; a second call
        // would then throw a NullPointerException at 119.
        activity.exitDialog = null;

    }
}
