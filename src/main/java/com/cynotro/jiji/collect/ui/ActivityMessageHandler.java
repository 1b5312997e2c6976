/*
 * Routes messages sent to the collect activity's handler. Code 2000 refreshes the tab badges
 * through updateTabBadges, and every other code is ignored.
 */
package com.cynotro.jiji.collect.ui;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler implements Handler.Callback {

    final CollectActivity activity;

    ActivityMessageHandler(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2000: {
                activity.updateTabBadges();
            }
            break;

            default:
                break;
        }

        // Returning false means the callback has not fully consumed the message, so the Handler's
        // own handleMessage still runs afterwards.
        return false;
    }
}
