/*
 * Closes the share dialog, then calls shareBySms; with no share content, only a toast follows.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class SmsClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    SmsClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        dialog.dismiss();
        dialog.shareBySms();
    }
}
