/*
 * Bound service that hosts the IServer binder for a client. RemoteBinder stores the client on
 * register, BackstageMsgListener sends messages back to it, and releaseCallbacks drops it on
 * unbind, on destroy or when the client process is gone. Both helpers read and write this
 * service's package-private fields, so those fields are state shared by the three classes.
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package com.cynotro.jiji.backstage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.aidl.IClient;
import com.cynotro.jiji.aidl.IServer;
import com.cynotro.jiji.backstage.BackstageController;
import com.cynotro.jiji.report.AliveReporter;
import com.umeng.b.f_2;

import java.lang.ref.SoftReference;

public class BackstageService extends Service {
    private static final String TAG = "BackgroundService";
    IClient remoteCallback;
    SoftReference<IClient> remoteCallbackRef;
    /**
     * This strong field keeps the listener strongly reachable while the service lives, so the
     * collector does not clear the soft reference in msgSendListenerRef.
     */
    private MsgSendManager.MsgSendListener msgSendListener = new BackstageMsgListener(this);
    SoftReference<MsgSendManager.MsgSendListener> msgSendListenerRef = new SoftReference<MsgSendManager.MsgSendListener>(msgSendListener);

    private IServer.ServerStub binder = new RemoteBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.debug(TAG, "onUnbind");
        releaseCallbacks();

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        AppLogger.debug(TAG, "onRebind");
        super.onRebind(intent);
    }

    /**
     * Clears the client reference, detaches the listener from MsgSendManager and sets ready to
     * false. Sends then fail until register is called again.
     */
    final void releaseCallbacks() {
        if (null != remoteCallbackRef) {
            remoteCallbackRef.clear();
            remoteCallbackRef = null;
        }
        MsgSendManager.getInstance().setListener(null);

        BackstageState.getInstance().setReady(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug(TAG, "onCreate");

        BackstageController.getInstance();
        MsgSendManager.getInstance().setListener(msgSendListenerRef);

        f_2.b(this);
        AliveReporter.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(TAG, "onDestroy");
        releaseCallbacks();
        f_2.a(this);

        super.onDestroy();
    }
}
