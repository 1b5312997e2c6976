/*
 * Lets any process make every process that registered the receiver end itself. sendExitBroadcast
 * sends a broadcast with a fixed action string. Each process that called init on its singleton
 * receives it in ExitReceiver, which posts a ProcessKillTask that kills its own pid 100 ms later.
 * The singleton takes its context from AppEnv on first use, so registration is skipped if that
 * context was null.
 */
package com.cynotro.common.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;

public class ExitBroadcaster {
    private static final String TAG = ExitBroadcaster.class.getSimpleName();

    private final static String ACTION_EXIT = "JIJI_ACTION_MAIN_PROCESS_EXIT";
    private static volatile ExitBroadcaster instance = null;

    private Context context = null;

    public static ExitBroadcaster getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    Context appContext = AppEnv.getContext();
                    instance = new ExitBroadcaster(appContext);
                }
            }
        }

        return instance;
    }

    private ExitBroadcaster(Context context) {
        this.context = context;
    }

    private void scheduleKill() {
        Runnable killTask = new ProcessKillTask(this);
        // Bound to the thread running onReceive, which for a context-registered receiver is the
        // main thread by default, so the kill runs there.
        Handler handler = new Handler();

        long delayMillis = 100l;
        handler.postDelayed(killTask, delayMillis);
    }

    public void init() {
        registerExitReceiver();
    }

    /**
     * Creates a new receiver on every call, so calling init twice registers two receivers and
     * schedules two kills.
     */
    private void registerExitReceiver() {
        if (context != null) {
            ExitReceiver receiver = new ExitReceiver();
            IntentFilter filter = new IntentFilter(ACTION_EXIT);
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendExitBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_EXIT);
        context.sendBroadcast(intent);
    }

    private class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_EXIT) ) {
                AppLogger.debug(TAG, "receive action : JIJI_ACTION_MAIN_PROCESS_EXIT");
                ExitBroadcaster.this.scheduleKill();
            }
        }
    }
}
