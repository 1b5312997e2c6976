/*
 * Closes the share dialog, then calls shareToSina; with no share content, only a toast follows.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class SinaClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    SinaClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        dialog.dismiss();
        dialog.shareToSina();
    }
}
