/*
 * Handler callback for DiscoverFragment that turns MSG_LOAD into a reload of page 0 through
 * requestPage(true); other message codes do nothing.
 */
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
            // Every message is reported as handled.
            case DiscoverFragment.MSG_LOAD: {
                fragment.requestPage(true);
                break;
            }
            default:; 
        }

        // Returning true keeps the Handler from also calling its own handleMessage.
        return true;
    }
}
