package com.cynotro.jiji.discover.ui;

import android.os.Handler;
import android.os.Message;

class FragmentHandlerCallback implements Handler.Callback {
    final DiscoverFragment fragment;

    FragmentHandlerCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1 matches MSG_LOAD in DiscoverFragment. Every message is reported as handled.
            case 1: {
                fragment.requestPage(true);
                break;
            }
            default:; 
        }

        return true;
    }
}
