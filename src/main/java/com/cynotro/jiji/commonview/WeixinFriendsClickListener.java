/*
 * Closes the share dialog, then calls shareToWeixin; with no share content, only a toast follows.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class WeixinFriendsClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WeixinFriendsClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        dialog.dismiss();
        dialog.shareToWeixin();
    }
}
