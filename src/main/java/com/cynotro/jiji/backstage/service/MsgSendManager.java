/*
 * Single path through which tasks send messages to the client. It holds a soft reference to the
 * MsgSendListener supplied by BackstageService and forwards each message to it. sendMsg,
 * setListener and clearListener all lock the same TAG string, so a listener cannot be swapped out
 * during a send.
 */
package com.cynotro.jiji.backstage.service;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;

import java.lang.ref.SoftReference;

public class MsgSendManager {
    private static final String TAG = MsgSendManager.class.getSimpleName();

    private static volatile MsgSendManager instance = null;
    private SoftReference<MsgSendListener> listenerRef;
    private final int maxFailures = 10;
    private int failCount = 0;

    public interface MsgSendListener {
        public boolean sendMsg(CommunicateMsgInfo msg);
    }

    public static MsgSendManager getInstance() {
        if (instance == null) {
            synchronized(TAG) {
                if (instance == null) {
                    instance = new MsgSendManager();
                }
            }
        }

        return instance;
    }

    public MsgSendManager() {

    }

    public void setListener(SoftReference<MsgSendListener> listenerRef) {
        synchronized (TAG) {
            this.listenerRef = listenerRef;
        }
    }

    /**
     * Clears only when the current listener is this same instance, so an old owner cannot remove a
     * newer listener. The outer check skips the lock when nothing matches.
     */
    public void clearListener(MsgSendListener listener) {
        if (listenerRef != null && listenerRef.get() == listener) {
            synchronized (TAG) {
                if (listenerRef != null && listenerRef.get() == listener) {
                    listenerRef = null;
                }
            }
        }
    }

    public boolean sendMsg(CommunicateMsgInfo msg) {
        boolean result = false;
        AppLogger.debug(TAG, "sendMsg :" + msg.toString());

        // The unlocked check avoids the lock when no listener is set. It is repeated under the
        // lock because the reference can be replaced or cleared in between.
        if (null != listenerRef && null != listenerRef.get()) {
            synchronized (TAG) {
                if (null != listenerRef && null != listenerRef.get()) {
                    result = listenerRef.get().sendMsg(msg);
                }
            }

            recordResult(result);
        } else {
            AppLogger.info(TAG, "sendMsg:mMsgSendListener = null error!");
        }

        return result;
    }

    // Restarts the backstage service after too many consecutive send failures
    private synchronized void recordResult(boolean result) {
        if (result) {
            failCount = 0;
        } else {
            failCount++;
            // With maxFailures at 10, the restart fires on the 11th false result in a row, and
            // counting then starts again from zero. Any success before that resets the count.
            if (failCount > maxFailures) {
                BackstageServiceStarter.getInstance().start(AppEnv.getContext());
                failCount = 0;
            }
        }
    }
}
