/*
 * Passes activity results to the Umeng social SDK: after the superclass handling, it asks the
 * social service's configuration for the SSO handler that matches the request code and, if there
 * is one, hands it the result.
 */
package com.cynotro.jiji.share;

import android.content.Intent;

import com.cynotro.jiji.BaseActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class JDShareActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getConfig().getSsoHandler(requestCode);
        // A null handler means no SSO handler matches this request code, so the result gets only
        // the superclass handling above.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
