/*
 * Runs a native map engine for one Application context. The static block loads the native library.
 * init builds the platform object, registers a handler under id 2000, starts permission checking
 * and a network broadcast receiver, then starts the engine. Permission results arrive in
 * onGetPermissionCheckResult, and engine messages are mapped by handleManagerMessage onto the
 * shared static MKGeneralListener. destroy undoes init and leaves the context, receiver and
 * listener null.
 */
package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;

public class BMapManager implements PermissionCheck.c {
    /**
     * Static, so the listener from the most recent init serves every instance; destroy resets it
     * to null.
     */
    static MKGeneralListener generalListener = null;
    private Context context;
    private com.baidu.platform.comapi.a_2 platformManager = null;
    private Handler handler = null;
    private b networkReceiver = null;

    static {
        System.loadLibrary("BaiduMapSDK_v2_4_1");
    }

    /**
     * Anything but an Application context throws IllegalArgumentException before any field is set.
     */
    public BMapManager(Context paramContext) {
        if (!(paramContext instanceof Application))
            throw new IllegalArgumentException(
                    "BMapManager is a Globle object , context should be a Application context");

        this.context = paramContext;
        this.networkReceiver = new b();
    }

    private void registerNetworkReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter
                .addAction("android.net.conn.CONNECTIVITY_CHANGE");
        localIntentFilter
                .addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // After destroy both fields are null, so this call then registers nothing.
        if ((this.context != null) && (this.networkReceiver != null))
            this.context.registerReceiver(this.networkReceiver,
                    localIntentFilter);
    }

    private void unregisterNetworkReceiver() {
        if ((this.networkReceiver != null) && (this.context != null))
            this.context.unregisterReceiver(this.networkReceiver);
    }

    public void destroy() {
        // stop comes first, while the platform object and handler are still set. Fields are
        // cleared only at the end, so every earlier step still sees them.
        stop();

        if (handler != null) {
            // Pairs with the a(2000, handler) call made in init.
            com.baidu.platform.comjni.engine.a_2.b(2000, this.handler);
            this.handler = null;
        }

        PermissionCheck.destory();
        unregisterNetworkReceiver();
        this.platformManager.c();
        this.generalListener = null;
        this.networkReceiver = null;
        this.context = null;
    }

    public Context getContext(){
    	return this.context;
    }
    
    /**
     * 处理从jni回调回来的消息
     */
    public void handleManagerMessage(Message msg) {
        // Messages are dropped until the platform object exists and the static flag a on its class
        // is true.
        if (this.platformManager == null || !com.baidu.platform.comapi.a_2.a)
            return;
        // 2012 is the code that onGetPermissionCheckResult posts. Other messages are read only
        // through arg2: 3 passes through as network state 3, while 2, 404 and 5 all become network
        // state 2. Any other value is ignored.
        if (msg.what == 2012) {
            if (generalListener != null) {
                generalListener.onGetPermissionState(msg.arg2);
            }
        } else {
            if (msg.arg2 == 3) {
                if (generalListener != null) {
                    generalListener.onGetNetworkState(3);
                }
            }
            if (msg.arg2 == 2 || msg.arg2 == 404 || msg.arg2 == 5 ) {
                if (generalListener != null) {
                    generalListener.onGetNetworkState(2);
                }
            }
        }
    }

    /**
     * 初始化地图服务
     * 
     * @param listener
     * @return
     */
    public boolean init(MKGeneralListener listener) {
        // An existing platform object is reused, but the listener and handler are replaced on
        // every call.
        if (this.platformManager == null)
            this.platformManager = new com.baidu.platform.comapi.a_2();

        generalListener = listener;
        handler = new a_2(this);
        // The handler is registered before platformManager.a runs, so it stays registered even
        // when init returns false.
        com.baidu.platform.comjni.engine.a_2.a(2000, handler);

        // On failure, permission checking, the network receiver and the engine are all left
        // unstarted.
        if (!this.platformManager.a(this.context))
            return false;
        
        PermissionCheck.init(this.context);
        PermissionCheck.setPermissionCheckResultListener(this);
        /**
         * 加入网络监听
         */
        registerNetworkReceiver();
        // 开启地图的engine
        this.start();
        com.baidu.platform.comapi.d.a_2.a(this.context);

        if (networkReceiver != null) {
            networkReceiver.a(context);
        }
        return true;
    }

    @Override
    public void onGetPermissionCheckResult(PermissionCheck.b result) {

        if (result != null) {
            if (handler != null) {
                if (result.a != 0) {
                    Message msg = Message.obtain(handler, 2012, result.a,
                            result.a, null);
                    msg.sendToTarget();
                }

            }

            if (result.a == 0) {
                com.baidu.platform.comapi.d.b.a(result.b, result.c);
            } else {
                Log.e("baidumapsdk", "Authentication Error " + result.toString());
            }
        }
    }

    /**
     * 开启百度地图引擎
     * @return
     */
    public boolean start() {
        // Precondition: init must have run first, since platformManager is created only there.
        return this.platformManager.a();
    }

    /**
     * Stop the baidu map engine.
     */
    public boolean stop() {
        boolean bool = false;
        // When init never created the platform object, this returns false without touching the
        // engine.
        if (this.platformManager != null)
            bool = this.platformManager.b();
        return bool;
    }
}
