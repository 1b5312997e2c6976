/*
 * Any message on this handler makes the activity handle its pending intent; msg.what is not
 * checked.
 */
package com.cynotro.jiji.homepage.ui;

import android.os.Handler;
import android.os.Message;

class MainRefreshHandler implements Handler.Callback {

    final MainActivity activity;

    MainRefreshHandler(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.handlePendingIntent();
        return false;
    }
}
