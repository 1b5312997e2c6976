/*
 * Process-wide state for the backstage side. It holds a login token with its timestamp, loaded
 * from BackstagePrefs on first use and saved back on each change, plus ready, connected and
 * last-message-time values. Every accessor is synchronized on the instance, so the binder, queue
 * and main threads see consistent values. RemoteBinder.register sets ready,
 * BackstageService.releaseCallbacks clears it, and TaskQueue reads it before falling back to
 * stored messages.
 */
package com.cynotro.jiji.backstage.service;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.BackstagePrefs;

public class BackstageState {
    private static final String TAG = BackstageState.class.getSimpleName();

    private static volatile BackstageState instance = null;
    private boolean ready = false;
    private long lastMsgTime;
    private boolean connected;
    private String savedToken;
    private long tokenTime;

    private BackstageState() {
        savedToken = BackstagePrefs.getLoginUserId(AppEnv.getContext());
        tokenTime = BackstagePrefs.getLoginTime(AppEnv.getContext());
    }

    /**
     * Lazy creation with a double check. The volatile field makes the fully built instance visible
     * to threads that skip the lock.
     */
    public static BackstageState getInstance() {
        if (instance == null) {
            synchronized(TAG) {
                if (instance == null) {
                    instance = new BackstageState();
                }
            }
        }

        return instance;
    }

    public synchronized void setToken(String token) {
        savedToken = token;
        tokenTime = System.currentTimeMillis();
        BackstagePrefs.saveLogin(AppEnv.getContext(), token);
    }

    /**
     * Refreshes the timestamp and saves the current token again without changing it.
     */
    public synchronized void touchToken() {
        tokenTime = System.currentTimeMillis();
        BackstagePrefs.saveLogin(AppEnv.getContext(), savedToken);
    }

    public synchronized String getToken() {
        return savedToken;
    }

    public synchronized long getTokenTime() {
        return tokenTime;
    }

    public synchronized boolean hasToken() {
        return (savedToken != null);
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public synchronized long getLastMsgTime() {
        return lastMsgTime;
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
