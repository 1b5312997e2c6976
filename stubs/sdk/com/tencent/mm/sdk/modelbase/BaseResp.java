// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): an answer from the WeChat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /** 0 ok, -2 cancelled by the user, -5 not supported. */
    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putInt("errCode", errCode);
        bundle.putString("errStr", errStr);
    }
}
