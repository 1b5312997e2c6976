// Stand-in for the Baidu map SDK (com.baidu.mapapi.BMapManager) without its native engine: init
// succeeds and, as a stand-in passes no licence check, reports the key check as refused (a non-zero
// code) on the main looper; the app only records the answer.
// Kept in a folder of its own: the vendor's src/main/java/com/baidu/mapapi/BMapManager.java (native
// engine) is left out of the build by the pattern com/baidu/mapapi/BMapManager.java, which Maven
// applies to every source root; this path does not match it.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    /** Any code but 0 is a refused key. */
    private static final int KEY_REFUSED = -1;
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
                    l.onGetPermissionState(KEY_REFUSED);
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
