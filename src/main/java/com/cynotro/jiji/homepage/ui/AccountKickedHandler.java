/*
 * Logs each account-kicked message under the activity's tag and returns false, so the owning
 * Handler's own handleMessage still runs.
 */
package com.cynotro.jiji.homepage.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.common.debug.AppLogger;

class AccountKickedHandler implements Handler.Callback{

    final MainActivity activity;

    AccountKickedHandler(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppLogger.debug(MainActivity.TAG, "account_kicked");

        // Returning false marks the message as not consumed; Android then passes it to the
        // Handler's own handleMessage.
        return false;
    }
}
