/*
 * Dialog button callback that dismisses the dialog passed to onClick; MessageDialog installs it as
 * the default for both of its buttons.
 */
package com.cynotro.jiji.commonview;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final MessageDialog dialog;

    DismissClickListener(MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
