/*
 * Handles the manager's delayed timeout messages. When a request's timer fires and its listener is
 * still pending, that listener gets a failure and is dropped.
 */
package com.cynotro.jiji.message;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {

    final MessageManager manager;

    MessageHandlerCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            // obj is the request key; the listener receives that key as extra.
            case MessageManager.MSG_TIMEOUT: // 请求超时
                Object key = msg.obj;
                if(key != null) {
                    synchronized (manager.pendingLock) {
                        ResultListener listener = manager.pendingListeners.get(key);
                        if(listener != null) {
                            listener.onResult(false, key);
                            // Removal happens under the same lock as the reply path, so a request
                            // answered before its timer finds no entry here and is not failed
                            // again.
                            manager.pendingListeners.remove(key);
                        }
                    }
                }

                break;
        }

        return false;
    }
}
