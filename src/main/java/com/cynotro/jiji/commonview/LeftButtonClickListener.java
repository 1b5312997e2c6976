/*
 * Runs the DialogInterface listener that setLeftButtonListener stored in the left button's tag,
 * passing the MessageDialog itself and 0 as which.
 */
package com.cynotro.jiji.commonview;

import android.content.DialogInterface;
import android.view.View;

class LeftButtonClickListener implements View.OnClickListener{

    final MessageDialog dialog;

    LeftButtonClickListener(MessageDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DialogInterface.OnClickListener) dialog.leftButton.getTag()).onClick(dialog, 0);
    }
}
