/*
 * Runs the DialogInterface listener that setRightButtonListener stored in the right button's tag,
 * passing the MessageDialog itself and 0 as which.
 */
package com.cynotro.jiji.commonview;

import android.content.DialogInterface;
import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    RightButtonClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DialogInterface.OnClickListener) dialog.rightButton.getTag()).onClick(dialog, 0);
    }
}
