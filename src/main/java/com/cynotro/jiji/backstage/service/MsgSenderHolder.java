/*
 * Holds the single MsgSender that handles messages arriving from the client through RemoteBinder,
 * including the type 4 message sent on register.
 */
package com.cynotro.jiji.backstage.service;

import com.cynotro.jiji.aidl.CommunicateMsgInfo;

public class MsgSenderHolder {
    private static final String TAG = MsgSenderHolder.class.getSimpleName();

    private static volatile MsgSenderHolder instance = null;
    private MsgSender listener;

    public interface MsgSender {
        public boolean sendMsg(CommunicateMsgInfo msg);
    }

    public static MsgSenderHolder getInstance() {
        if (instance == null) {
            synchronized(TAG) {
                if (instance == null) {
                    instance = new MsgSenderHolder();
                }
            }
        }

        return instance;
    }

    public synchronized void setListener(MsgSender listener) {
        this.listener = listener;
    }

    /**
     * Clears only when the given sender is the current one, so a stale owner cannot remove a newer
     * sender.
     */
    public synchronized void clearListener(MsgSender listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public synchronized boolean hasListener() {
        return (this.listener != null);
    }

    /**
     * The sender is read under the lock but called outside it, so a slow sender does not block
     * setListener or clearListener. With no sender set, the result is false.
     */
    public boolean sendMsg(CommunicateMsgInfo msg) {
        MsgSender sender;
        synchronized (this) {
            sender = this.listener;
        }
        return (sender != null) ? sender.sendMsg(msg) : false;
    }
}
