/*
 * Handles the authorization path that shareToSina takes when its check fails, turning each
 * callback into a share notification. Two callbacks show the auth-fail state and one shows auth
 * start. The bundle callback posts to Sina through the stored controller and context, using an
 * inline post listener that reports the same way as SinaShareListener.
 */
package com.cynotro.jiji.commonview;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SinaAuthListener implements SocializeListeners.UMAuthListener {

    final ShareDialog dialog;
    final UMSocialService service;
    final Context context;

    /**
     * Keeps the controller and context from shareToSina so the post can be made once the bundle
     * callback arrives.
     */
    SinaAuthListener(ShareDialog dialog, UMSocialService mController, Context context){
        this.dialog = dialog;
        this.service = mController;
        this.context = context;
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform) {
        ShareDialog.showShareNotification(ShareDialog.STATE_AUTH_START);
    }

    @Override
    public void a(com.umeng.socialize.a.a_2 error, com.umeng.socialize.bean.g platform) {
        ShareDialog.showShareNotification(ShareDialog.STATE_AUTH_FAIL);
    }

    @Override
    public void a(Bundle bundle, com.umeng.socialize.bean.g platform) {
        // The post is sent only from this callback; its listener shows the start state first, then
        // success or failure.
        service.a(context,
                com.umeng.socialize.bean.g.SINA, new SocializeListeners.SnsPostListener() {

                    @Override
                    public void a() {
                        ShareDialog.showShareNotification(ShareDialog.STATE_START);
                    }

                    @Override
                    public void a(com.umeng.socialize.bean.g media, int eCode,
                                  com.umeng.socialize.bean.m entity) {
                        // Only code 200 counts as success; any other code shows the fail
                        // notification.
                        if (eCode == 200)
                        {
                            ShareDialog.showShareNotification(ShareDialog.STATE_SUCCESS);
                        }
                        else
                        {
                            ShareDialog.showShareNotification(ShareDialog.STATE_FAIL);
                        }
                    }
                });
    }

    @Override
    public void b(com.umeng.socialize.bean.g platform) {
        ShareDialog.showShareNotification(ShareDialog.STATE_AUTH_FAIL);
    }
}
