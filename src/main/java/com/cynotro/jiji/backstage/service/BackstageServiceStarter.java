/*
 * Eager singleton that starts BackstageService. MsgSendManager calls it after too many send
 * failures in a row.
 */
package com.cynotro.jiji.backstage.service;

import android.content.Context;
import android.content.Intent;

public class BackstageServiceStarter {
    protected static final String TAG = BackstageServiceStarter.class.getSimpleName();

    private static BackstageServiceStarter instance = new BackstageServiceStarter();

    private BackstageServiceStarter() {

    }

    public static BackstageServiceStarter getInstance() {
        return instance;
    }

    /**
     * If the service is already running, Android delivers another onStartCommand instead of
     * creating a new instance.
     */
    public void start(Context context) {
        context.startService(new Intent(context, BackstageService.class));
    }
}
