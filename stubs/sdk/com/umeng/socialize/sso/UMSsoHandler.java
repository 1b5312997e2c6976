// Stand-in for Umeng social (com.umeng.socialize.sso.UMSsoHandler): single sign-on through a
// platform's own app. The stand-in never starts such an app, so no result ever comes back.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
