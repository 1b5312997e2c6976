/*
 * Dialog button callback that dismisses the dialog passed to onClick.
 */
package com.cynotro.jiji.commonview;

import android.content.DialogInterface;

class ListDismissClickListener implements DialogInterface.OnClickListener {

    final ListDialog dialog;

    ListDismissClickListener(ListDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
