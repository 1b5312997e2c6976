/*
 * Dialog button handler that closes the exit dialog and then asks the activity to restart after a
 * delay.
 */
package com.cynotro.jiji.homepage.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DialogConfirmListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.exitDialog.dismiss();
        activity.exitDialog = null;

        // Runs only after the dialog is dismissed and its field cleared.
        activity.restartDelayed();
    }
}
