/*
 * Attached to the share dialog's root view. A tap there closes the dialog and reports onShareFail
 * to the share listener, if one is set.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    ShareCancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        dialog.dismiss();
        if (null != dialog.shareListener) {
            dialog.shareListener.onShareFail();
        }
    }
}
