// Stand-in for the Baidu map SDK (com.baidu.mapapi.BMapManager) without its native engine: init
// succeeds and reports the key check as passed (0) on the main looper.
// Kept in a folder of its own: the vendor's src/main/java/com/baidu/mapapi/BMapManager.java (native
// engine) is left out of the build by the pattern com/baidu/mapapi/BMapManager.java, which Maven
// applies to every source root; this path does not match it.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKGeneralListener l = BMapManager.this.listener;
                if (l != null) {
                    l.onGetPermissionState(0);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        context = null;
    }
}
