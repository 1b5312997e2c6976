/*
 * Closes the share dialog, then calls shareToWeixinCircle; with no share content, only a toast
 * follows.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class WeixinCircleClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WeixinCircleClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        dialog.dismiss();
        dialog.shareToWeixinCircle();
    }
}
