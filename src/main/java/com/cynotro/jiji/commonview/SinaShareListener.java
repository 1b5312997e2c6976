/*
 * Turns Sina post callbacks into notifications. The no-argument callback shows the start state,
 * and the result callback shows success when the code equals 200 and failure for every other code.
 */
package com.cynotro.jiji.commonview;

import com.umeng.socialize.controller.listener.SocializeListeners;

class SinaShareListener implements SocializeListeners.SnsPostListener {

    final ShareDialog dialog;

    SinaShareListener(ShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void a() {
        ShareDialog.showShareNotification(ShareDialog.STATE_START);
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform, int eCode, com.umeng.socialize.bean.m entity) {
        if (eCode == 200)
        {
            ShareDialog.showShareNotification(ShareDialog.STATE_SUCCESS);
        }
        else
        {
            ShareDialog.showShareNotification(ShareDialog.STATE_FAIL);
        }
    }
}
