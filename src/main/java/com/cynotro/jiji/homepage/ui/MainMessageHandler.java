/*
 * Handler callback on the main activity that refreshes the badges for message codes 10000, sent on
 * new chats, and 10001, sent on comment changes.
 */
package com.cynotro.jiji.homepage.ui;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler implements Handler.Callback{

    final MainActivity activity;

    MainMessageHandler(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 10000:
            case 10001:
                activity.updateBadges();
                break;
        }
        // Other codes are ignored, and every message is left unconsumed.
        return false;
    }
}
